package app.map;

/** Joins texts into one, its length known ahead. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(int length, String... parts) {
        StringBuilder joined = new StringBuilder(length);
        for (String part : parts) joined.append(part);
        return joined.toString();
    }
}
