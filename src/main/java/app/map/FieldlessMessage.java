package app.map;

import com.google.protobuf.GeneratedMessageLite;

/**
 * A protobuf-lite message whose fields are not known here: the copied messages hold such parts,
 * whose own definitions are not in the app. It keeps what it is parsed from as unknown fields.
 */
public abstract class FieldlessMessage<M extends FieldlessMessage<M>> extends GeneratedMessageLite<M, FieldlessMessage.Builder<M>> {
    protected abstract M newInstance();

    protected abstract M defaultInstance();

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return newInstance();
            case NEW_BUILDER:
                return new Builder<>(defaultInstance());
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(defaultInstance(), "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance();
            case GET_PARSER:
                return new DefaultInstanceBasedParser<>(defaultInstance());
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                return null;
        }
    }

    public static final class Builder<M extends FieldlessMessage<M>> extends GeneratedMessageLite.Builder<M, Builder<M>> {
        Builder(M defaultInstance) {
            super(defaultInstance);
        }
    }
}
