package app.map;

/** The state of a multi-byte character that the bytes end inside (protobuf keeps its own to its package). */
public final class Utf8Utils {
    private Utf8Utils() {
    }

    /**
     * The lead byte is at index - 1 and up to two of its following bytes are left: -1 when those
     * bytes can't continue a character, else the bytes read so far, packed for the next call.
     */
    public static int validatePartial(byte[] bytes, int index, int limit) {
        int lead = bytes[index - 1];
        if (lead > (byte) 0xF4) return -1;
        int state = lead;
        for (int shift = 8; index < limit; shift += 8) {
            byte next = bytes[index++];
            if (next > (byte) 0xBF) return -1;
            state ^= next << shift;
        }
        return state;
    }
}
