package app.map;

import com.google.android.gms.common.internal.Preconditions;

public final class FlagValue<V> {
    public final V value;

    public FlagValue(Flag<V> flag, V value) {
        Preconditions.checkNotNull(flag);
        this.value = value;
    }

    public static FlagValue<Boolean> ofBoolean(String s, boolean value, boolean defaultValue) {
        return new FlagValue<>(new BooleanFlag(s, defaultValue), value);
    }

    public static FlagValue<String> ofString(String s, String value, String defaultValue) {
        return new FlagValue<>(new StringFlag(s, defaultValue), value);
    }

    public static FlagValue<Long> ofLong(String s, long value, long defaultValue) {
        return new FlagValue<>(new LongFlag(s, defaultValue), value);
    }

    public static FlagValue<Integer> ofInt(String s, int value, int defaultValue) {
        return new FlagValue<>(new IntFlag(s, defaultValue), value);
    }
}
