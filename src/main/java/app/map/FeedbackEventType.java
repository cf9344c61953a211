/*
 * Protobuf enum of feedback event kinds, each carrying its wire number. VALUE_MAP maps a number
 * back to its constant, and getVerifier supplies the check used when parsing.
 */
package app.map;

import com.google.protobuf.Internal;

public enum FeedbackEventType implements Internal.EnumLite {
    UNKNOWN_EVENT_TYPE(0),
    VALIDATION_TEST(1),
    CONTINUOUS_FEEDBACK(2);

    public final int number;

    /** The type of each number, for the verifier. */
    public static final Internal.EnumLiteMap<FeedbackEventType> VALUE_MAP = number -> {
        // Scans all constants in order. An unknown number such as 5 matches none and gives null.
        for (FeedbackEventType type : values()) {
            if (type.number == number) return type;
        }
        return null;
    };

    FeedbackEventType(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    public static Internal.EnumVerifier getVerifier() {
        return EnumVerifier.instance;
    }

    @Override
    public final String toString() {
        // Prints the class name, the identity hash in hex, the number and the constant name, e.g.
        // "number=2 name=CONTINUOUS_FEEDBACK" for the last constant.
        return "<" + FeedbackEventType.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + this.number + " name=" + this.name() + '>';
    }
}
