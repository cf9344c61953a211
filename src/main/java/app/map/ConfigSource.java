package app.map;

import com.google.protobuf.MessageLite;

/**
 * Supplies a MessageLite together with an on/off flag and an int type code.
 */
public interface ConfigSource {

	boolean isEnabled();

	MessageLite getConfig();

	int getType();
}
