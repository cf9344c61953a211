package app.map;

/**
 * One string builder per thread for building short texts: a caller takes the thread's builder
 * when nobody else on the thread uses it, and gives it back, emptied, when done.
 */
public final class StringPool {
    public static final class Slot {
        public final StringBuilder builder = new StringBuilder(256);
        public int useCount;
    }

    public static final ThreadLocal<Slot> LOCAL = ThreadLocal.withInitial(Slot::new);

    private StringPool() {
    }

    /** The text without the line breaks and the spaces around it, to sit on one line. */
    public static String sanitize(String text) {
        return text.replace('\n', ' ').trim();
    }

    public static void release(StringBuilder builder) {
        Slot slot = LOCAL.get();
        if (builder == slot.builder) builder.setLength(0);
        if (slot.useCount > 0) slot.useCount--;
    }
}
