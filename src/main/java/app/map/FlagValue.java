/*
 * Holds a value for a typed flag. The static factories build a named flag with its default value
 * and wrap the given value with it.
 */
package app.map;

import com.google.android.gms.common.internal.Preconditions;

public final class FlagValue<V> {
    public final V value;

    public FlagValue(Flag<V> flag, V value) {
        // The flag must be non-null, but only the value is stored on the instance.
        Preconditions.checkNotNull(flag);
        this.value = value;
    }

    /**
     * e.g. ofBoolean("x", true, false) builds a BooleanFlag named "x" that defaults to false and
     * holds true.
     */
    public static FlagValue<Boolean> ofBoolean(String name, boolean value, boolean defaultValue) {
        return new FlagValue<>(new BooleanFlag(name, defaultValue), value);
    }

    public static FlagValue<String> ofString(String name, String value, String defaultValue) {
        return new FlagValue<>(new StringFlag(name, defaultValue), value);
    }

    public static FlagValue<Long> ofLong(String name, long value, long defaultValue) {
        return new FlagValue<>(new LongFlag(name, defaultValue), value);
    }

    public static FlagValue<Integer> ofInt(String name, int value, int defaultValue) {
        return new FlagValue<>(new IntFlag(name, defaultValue), value);
    }
}
