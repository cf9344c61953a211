package app.map;

public abstract class ExtensionAccessor<T extends ExtensionField<T>> {
    public abstract void clearExtension(Object extensionProto);

    public abstract ExtensionSet<T> findExtension(Object extensionProto);

    public abstract boolean isExtensionSet(SettingsConfig config);
}
