package app.map;

import com.google.protobuf.Internal;

/** The verifier of an enum field whose values are not known here: it takes every number, as an open enum does. */
public final class LiteEnumVerifiers {
    private LiteEnumVerifiers() {
    }

    public static Internal.EnumVerifier verifier() {
        return number -> true;
    }
}
