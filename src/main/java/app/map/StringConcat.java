package app.map;

/** Joins texts into one, as StringHelper does; the length known ahead is only a hint. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(int length, String... parts) {
        return StringHelper.concat(parts);
    }
}
