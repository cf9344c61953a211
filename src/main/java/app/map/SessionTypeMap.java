/*
 * Builds a table that maps each protobuf lite MethodToInvoke ordinal to a fixed number from 1 to
 * 7. A switch on the mapped number then does not depend on the enum's declaration order. The table
 * is sized to the enum's length when the class loads.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SessionTypeMap {
    /**
     * Any ordinal not assigned below keeps the array default of 0.
     */
    public static final int[] ordinalMap = new int[MethodToInvoke.values().length];

    static {
        // Each assignment has its own try block, so a constant missing from the runtime's enum
        // raises NoSuchFieldError and skips only that entry while the others stay mapped.
        try {
            ordinalMap[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
