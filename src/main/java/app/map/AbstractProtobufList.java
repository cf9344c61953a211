package app.map;

import com.google.protobuf.Internal;

import java.util.AbstractList;

/** A protobuf list that may be made read-only (protobuf keeps its own base to its package). */
public abstract class AbstractProtobufList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
    public boolean isMutable = true;

    @Override
    public void makeImmutable() {
        isMutable = false;
    }

    @Override
    public boolean isModifiable() {
        return isMutable;
    }

    public void ensureIsMutable() {
        if (!isMutable) throw new UnsupportedOperationException();
    }
}
