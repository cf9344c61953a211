package app.map;

/**
 * Supplies a SettingsConfig together with an on/off flag and an int type code.
 */
public interface ConfigSource {

	boolean isEnabled();

	SettingsConfig getConfig();

	int getType();
}
