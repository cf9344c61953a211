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

    public final byte nextByte() {
        int i = this.position;
        if(i >= this.limit) {
            throw new NoSuchElementException();
        }
        this.position = i + 1;
        return this.bytes.byteAt(i);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.limit;
    }

    @Override
    public Byte next() {
        int i = this.position;
        if(i >= this.limit) {
            throw new NoSuchElementException();
        }
        this.position = i + 1;
        return this.bytes.byteAt(i);
    }

    @Override  // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
