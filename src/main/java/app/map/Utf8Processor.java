package app.map;

/** Checks UTF-8 bytes (protobuf keeps its own processor to its package): 0 for whole text, -1 for malformed, else the state of a cut-off character. */
public abstract class Utf8Processor {
    public abstract int validateUtf8(int state, byte[] bytes, int index, int limit);
}
