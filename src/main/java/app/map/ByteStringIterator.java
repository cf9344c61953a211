/*
 * Walks a ByteString one byte at a time, from index 0 up to the size read once at construction,
 * and refuses removal.
 */
package app.map;

import com.google.protobuf.ByteString;

import java.util.NoSuchElementException;

public final class ByteStringIterator implements ByteString.ByteIterator {
    public final ByteString bytes;
    public int position;
    public final int limit;

    public ByteStringIterator(ByteString byteString) {
        this.bytes = byteString;
        this.position = 0;
        this.limit = byteString.size();
    }

    /**
     * Returns the byte at position and then advances it, so a size of 2 yields bytes 0 and 1, and
     * the third call throws NoSuchElementException.
     */
    public final byte nextByte() {
        if (this.position >= this.limit) {
            throw new NoSuchElementException();
        }
        return this.bytes.byteAt(this.position++);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.limit;
    }

    @Override
    public Byte next() {
        return nextByte();
    }

    @Override  // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
