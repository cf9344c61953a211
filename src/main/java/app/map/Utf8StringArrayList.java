package app.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class Utf8StringArrayList extends AbstractProtobufList implements ProtobufListInterface, RandomAccess {
    public static final Utf8StringArrayList EMPTY;
    public final List<Object> list;

    public Utf8StringArrayList(int capacity) {
        this(new ArrayList(capacity));
    }

    public Utf8StringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }

    public static String asString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ByteString) {
            return ((ByteString) value).toStringUtf8();
        }
        return Internal.bytesToUtf8((byte[]) value);
    }

    @Override
    public final void add(int index, Object element) {
        String str = (String) element;
        ensureIsMutable();
        this.list.add(index, str);
        this.modCount++;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        ensureIsMutable();
        if (collection instanceof ProtobufListInterface) {
            collection = ((ProtobufListInterface) collection).asReadOnlyList();
        }
        boolean addAll = this.list.addAll(index, collection);
        this.modCount++;
        return addAll;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final ProtobufList mutableCopyWithCapacity(int capacity) {
        if (capacity >= size()) {
            ArrayList arrayList = new ArrayList(capacity);
            arrayList.addAll(this.list);
            return new Utf8StringArrayList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object getRaw(int index) {
        return this.list.get(index);
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        Object removed = this.list.remove(index);
        this.modCount++;
        return removed instanceof String ? (String) removed : removed instanceof ByteString ? ((ByteString) removed).toStringUtf8() : Internal.bytesToUtf8((byte[]) removed);
    }

    @Override
    public final Object set(int index, Object element) {
        String str = (String) element;
        ensureIsMutable();
        Object previous = this.list.set(index, str);
        if (previous instanceof String) {
            str = (String) previous;
        } else if (previous instanceof ByteString) {
            str = ((ByteString) previous).toStringUtf8();
        } else {
            str = Internal.bytesToUtf8((byte[]) previous);
        }
        return str;
    }

    static {
        Utf8StringArrayList emptyList = new Utf8StringArrayList(10);
        EMPTY = emptyList;
        emptyList.isMutable = false;
    }

    @Override
    public final Object get(int index) {
        Object value = this.list.get(index);
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ByteString) {
            ByteString byteString = (ByteString) value;
            String stringUtf8 = byteString.toStringUtf8();
            LiteralByteString literalByteString = (LiteralByteString) byteString;
            int offset = literalByteString.getOffset();
            // cache the decoded string only when the bytes are valid UTF-8
            if (Utf8.isValidUtf8(literalByteString.bytes, offset, literalByteString.size() + offset)) {
                this.list.set(index, stringUtf8);
            }
            return stringUtf8;
        }
        byte[] bytes = (byte[]) value;
        String bytesToUtf8 = Internal.bytesToUtf8(bytes);
        if (Utf8.PROCESSOR.isValidUtf8(bytes, 0, bytes.length)) {
            this.list.set(index, bytesToUtf8);
        }
        return bytesToUtf8;
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final ProtobufListInterface mutableCopy() {
        if (this.isMutable) {
            return new UnmodifiableLazyStringList(this);
        }
        return this;
    }

    @Override
    public final List<?> asReadOnlyList() {
        return Collections.unmodifiableList(this.list);
    }
}
