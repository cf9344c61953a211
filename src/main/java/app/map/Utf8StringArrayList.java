/*
 * Protocol-buffer string list whose elements may be stored as String, ByteString or byte[] and are
 * converted only when read. get decodes an element to a String and stores it back only when the
 * bytes are valid UTF-8. getByteString and getByteArray store the encoded ByteString form, so the
 * stored type of one slot can change on reads. Each add, set, remove, clear and merge calls
 * ensureIsMutable, and EMPTY is a shared instance frozen at class load.
 */
package app.map;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class Utf8StringArrayList extends AbstractProtobufList<String> implements LazyStringList, RandomAccess {
    /**
     * Shared empty list marked immutable in the static block, so its mutators are refused by
     * ensureIsMutable; the capacity of 10 is only the starting size of the backing ArrayList.
     */
    public static final Utf8StringArrayList EMPTY;
    public final List<Object> list;

    public Utf8StringArrayList(int capacity) {
        this(new ArrayList(capacity));
    }

    /**
     * Keeps the given list itself rather than a copy, so any String, ByteString or byte[] elements
     * it already holds become this list's contents.
     */
    public Utf8StringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }

    /**
     * Decodes one stored element without storing the result back; anything that is neither a
     * String nor a ByteString is cast to byte[].
     */
    public static String asString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ByteString) {
            return ((ByteString) value).toStringUtf8();
        }
        return Internal.toStringUtf8((byte[]) value);
    }

    @Override
    public final void add(int index, String element) {
        ensureIsMutable();
        this.list.add(index, element);
        this.modCount++;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        ensureIsMutable();
        // Another LazyStringList contributes its raw elements, so its ByteString and byte[]
        // entries are added without being decoded.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnderlyingElements();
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
    public final Internal.ProtobufList mutableCopyWithCapacity(int capacity) {
        // Copies the raw elements into a new ArrayList of the given capacity; a capacity below the
        // current size, such as 2 for three elements, throws IllegalArgumentException.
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
    public final String remove(int index) {
        ensureIsMutable();
        Object removed = this.list.remove(index);
        this.modCount++;
        return removed instanceof String ? (String) removed : removed instanceof ByteString ? ((ByteString) removed).toStringUtf8() : Internal.toStringUtf8((byte[]) removed);
    }

    @Override
    public final String set(int index, String element) {
        // Returns the replaced element decoded to a String, whatever type it was stored as.
        String str = (String) element;
        ensureIsMutable();
        Object previous = this.list.set(index, str);
        if (previous instanceof String) {
            str = (String) previous;
        } else if (previous instanceof ByteString) {
            str = ((ByteString) previous).toStringUtf8();
        } else {
            str = Internal.toStringUtf8((byte[]) previous);
        }
        return str;
    }

    static {
        Utf8StringArrayList emptyList = new Utf8StringArrayList(10);
        EMPTY = emptyList;
        emptyList.isMutable = false;
    }

    @Override
    public final String get(int index) {
        Object value = this.list.get(index);
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ByteString) {
            ByteString byteString = (ByteString) value;
            String stringUtf8 = byteString.toStringUtf8();
            // cache the decoded string only when the bytes are valid UTF-8
            if (byteString.isValidUtf8()) {
                this.list.set(index, stringUtf8);
            }
            return stringUtf8;
        }
        // Invalid bytes stay stored in their raw form, so each later get decodes them again, while
        // getByteArray still returns the original bytes.
        byte[] bytes = (byte[]) value;
        String bytesToUtf8 = Internal.toStringUtf8(bytes);
        if (Internal.isValidUtf8(bytes)) {
            this.list.set(index, bytesToUtf8);
        }
        return bytesToUtf8;
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // A mutable list is handed out inside a read-only wrapper, while a frozen one is returned
        // as it is.
        if (this.isMutable) {
            return new UnmodifiableLazyStringList(this);
        }
        return this;
    }

    @Override
    public final List<?> getUnderlyingElements() {
        // Read-only view over the live raw list, so later changes show through and each element
        // keeps its stored type.
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final ByteString getByteString(int index) {
        Object value = this.list.get(index);
        // A String is encoded, or a byte[] copied, into a ByteString that replaces the original
        // slot; the reference check skips the write when the slot already held a ByteString.
        ByteString bytes = value instanceof ByteString ? (ByteString) value
                : value instanceof String ? ByteString.copyFromUtf8((String) value) : ByteString.copyFrom((byte[]) value);
        if (bytes != value) this.list.set(index, bytes);
        return bytes;
    }

    @Override
    public final byte[] getByteArray(int index) {
        Object value = this.list.get(index);
        // A stored byte[] is returned itself rather than a copy; any other element goes through
        // getByteString, which leaves a ByteString in its slot.
        return value instanceof byte[] ? (byte[]) value : getByteString(index).toByteArray();
    }

    @Override
    public final void add(ByteString element) {
        ensureIsMutable();
        this.list.add(element);
        this.modCount++;
    }

    @Override
    public final void add(byte[] element) {
        ensureIsMutable();
        this.list.add(element);
        this.modCount++;
    }

    @Override
    public final void set(int index, ByteString element) {
        ensureIsMutable();
        this.list.set(index, element);
    }

    @Override
    public final void set(int index, byte[] element) {
        ensureIsMutable();
        this.list.set(index, element);
    }

    @Override
    public final boolean addAllByteString(Collection<? extends ByteString> values) {
        ensureIsMutable();
        this.modCount++;
        return this.list.addAll(values);
    }

    @Override
    public final boolean addAllByteArray(Collection<byte[]> values) {
        ensureIsMutable();
        this.modCount++;
        return this.list.addAll(values);
    }

    @Override
    public final void mergeFrom(LazyStringList other) {
        ensureIsMutable();
        // Appends the other list's raw elements without decoding them.
        this.list.addAll(other.getUnderlyingElements());
        this.modCount++;
    }

    @Override
    public final List<byte[]> asByteArrayList() {
        // Builds a read-only snapshot; as a side effect, String slots become ByteString while
        // byte[] slots stay unchanged.
        List<byte[]> bytes = new ArrayList<>(size());
        for (int index = 0; index < size(); index++) bytes.add(getByteArray(index));
        return Collections.unmodifiableList(bytes);
    }

    @Override
    public final List<ByteString> asByteStringList() {
        List<ByteString> bytes = new ArrayList<>(size());
        for (int index = 0; index < size(); index++) bytes.add(getByteString(index));
        return Collections.unmodifiableList(bytes);
    }
}
