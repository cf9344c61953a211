package app.map;

/** Joins texts into one. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
