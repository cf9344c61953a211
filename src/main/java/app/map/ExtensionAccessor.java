package app.map;

import com.google.protobuf.MessageLite;

/**
 * Abstract per-field-type operations to clear, look up, or test for extension data on a message
 * object.
 */
public abstract class ExtensionAccessor<T extends ExtensionField<T>> {
    public abstract void clearExtension(Object extensionProto);

    public abstract ExtensionSet<T> findExtension(Object extensionProto);

    public abstract boolean isExtensionSet(MessageLite config);
}
