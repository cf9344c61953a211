/*
 * Maps each protobuf-lite MethodToInvoke constant, by its ordinal, to a case number from 1 to 7,
 * so that a switch can run over plain int cases.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class MethodToInvokeSwitchMap {
    /**
     * Indexed by MethodToInvoke ordinal and holds case numbers 1 to 7. Entries that are never set
     * stay 0.
     */
    public static final int[] switchMap = new int[MethodToInvoke.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the protobuf library at
        // runtime throws NoSuchFieldError for that entry only. That entry stays 0 while the rest
        // are still filled.
        try {
            switchMap[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
    }
}
