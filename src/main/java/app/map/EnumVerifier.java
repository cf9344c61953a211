/*
 * Protobuf enum verifier that accepts a number only when FeedbackEventType.VALUE_MAP resolves it
 * to a constant. A single shared instance is exposed.
 */
package app.map;

import com.google.protobuf.Internal;

public final class EnumVerifier implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier instance = new EnumVerifier();
    @Override
    public final boolean isInRange(final int number) {
        return FeedbackEventType.VALUE_MAP.findValueByNumber(number) != null;
    }
}
