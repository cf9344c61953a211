package app.map;

import com.google.protobuf.GeneratedMessageLite;

public final class UnitTypeSwitchMap {
    /**
     * Indexed by UnitType.Kind ordinal and holds case numbers 1 to 7. Entries that are never set
     * stay 0.
     */
    public static final int[] switchMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        try {
            switchMap[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[5] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[6] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[0] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[1] = 7;
        } catch (NoSuchFieldError ignored) {}
    }
}
