/*
 * Stores size entries as parallel tag and value arrays, where only the first size slots count and
 * the arrays may be longer. The no-arg constructor gives capacity 8 with size 0. equals and
 * hashCode look only at those first size tags and values, so spare capacity never affects either.
 * Equal instances therefore hash alike.
 */
package app.map;

/**
 * Holds tags and their values in two parallel arrays.
 */
public final class ProtoArray {

    /** The number of elements in the set. */
    public int size;
    /** The tags in the set. */
    public int[] tags;
    /** The objects in the set */
    public Object[] values;

    /**
     * Shared empty instance with zero-length arrays, returned by getDefaultInstance.
     */
    public static final ProtoArray DEFAULT_INSTANCE = new ProtoArray(0, new int[0],
            new Object[0], false /* isMutable */);

    public ProtoArray() {
        this(0, new int[8], new Object[8], true);
    }

    public static ProtoArray getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    /**
     * Keeps the given arrays themselves, so the caller and this instance share them.
     */
    public ProtoArray(int size, int[] tags, Object[] values, boolean isMutable) {
        this.size = size;
        this.tags = tags;
        this.values = values;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (!(object instanceof ProtoArray)) {
            return false;
        }
        final ProtoArray other = (ProtoArray) object;
        // Comparing sizes first keeps both loops within the first size slots of each side.
        if (size != other.size) {
            return false;
        }

        final int[] tags = this.tags;
        final int[] otherTags = other.tags;
        final int size = this.size;
        boolean tagsEqual = true;
        for (int i = 0; i < size; i++) {
            if (tags[i] != otherTags[i]) {
                tagsEqual = false;
                break;
            }
        }
        if (!tagsEqual) {
            return false;
        }

        final Object[] values = this.values;
        final Object[] otherValues = other.values;
        boolean valuesEqual = true;
        for (int i = 0; i < size; i++) {
            // Every value within size must be non-null, since equals is called on it.
            if (!values[i].equals(otherValues[i])) {
                valuesEqual = false;
                break;
            }
        }
        if (!valuesEqual) {
            return false;
        }

        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Example for an empty instance: 31*17+0 gives 527, mixing in a tag hash of 17 gives
        // 16354, and mixing in a value hash of 17 gives 506991.
        int result = 17;
        result = 31 * result + size;
        final int[] tags = this.tags;
        final int size = this.size;
        int tagsHash = 17;
        for (int i = 0; i < size; i++) {
            tagsHash = 31 * tagsHash + tags[i];
        }
        result = 31 * result + tagsHash;

        final Object[] values = this.values;
        int valuesHash = 17;
        for (int i = 0; i < size; i++) {
            valuesHash = 31 * valuesHash + values[i].hashCode();
        }
        result = 31 * result + valuesHash;
        return result;

    }

    public final void makeImmutable() {
       
    }
}
