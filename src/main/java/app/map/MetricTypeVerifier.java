/*
 * Scans every MetricType constant on each call and returns true at the first whose value equals
 * the number; a number with no constant falls through to false.
 */
package app.map;

import com.google.protobuf.Internal;

/** Whether a number is one of MetricMessage.MetricType's. */
public final class MetricTypeVerifier implements Internal.EnumVerifier {
    public static final MetricTypeVerifier INSTANCE = new MetricTypeVerifier();

    @Override
    public boolean isInRange(int number) {
        for (MetricMessage.MetricType type : MetricMessage.MetricType.values()) {
            if (type.value == number) return true;
        }
        return false;
    }
}
