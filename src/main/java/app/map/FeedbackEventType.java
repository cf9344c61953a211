package app.map;

public enum FeedbackEventType implements ProtoEnum {
    UNKNOWN_EVENT_TYPE(0),
    VALIDATION_TEST(1),
    CONTINUOUS_FEEDBACK(2);

    public final int number;

    FeedbackEventType(int number) {
        this.number = number;
    }

    public static ProtoEnumVerifier getVerifier() {
        return FeedbackEventTypeVerifier.INSTANCE;
    }

    @Override
    public final String toString() {
        return "<" + FeedbackEventType.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + this.number + " name=" + this.name() + '>';
    }
}
