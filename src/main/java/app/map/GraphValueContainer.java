/*
 * Holds named string values in a Bundle that a subclass fills through its Builder and then writes
 * to or reads back from a Parcel.
 */
package app.map;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Named values kept in a bundle, carried across a parcel (Facebook keeps its container's parcel constructor to its package). */
public abstract class GraphValueContainer<P extends GraphValueContainer<P, E>, E extends GraphValueContainer.Builder<P, E>> implements Parcelable {
    public final Bundle bundle;

    protected GraphValueContainer(Builder<P, E> builder) {
        // Copies the builder's bundle, so later puts on the builder don't change a container
        // already built.
        this.bundle = new Bundle(builder.bundle);
    }

    protected GraphValueContainer(Parcel in) {
        // Must mirror writeToParcel, which writes nothing but the bundle.
        this.bundle = in.readBundle(GraphValueContainer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(bundle);
    }

    public abstract static class Builder<P extends GraphValueContainer<P, E>, E extends Builder<P, E>> {
        public final Bundle bundle = new Bundle();

        @SuppressWarnings("unchecked")
        public E putString(String key, String value) {
            bundle.putString(key, value);
            // The cast hands back the concrete builder type E, so puts can be chained.
            return (E) this;
        }
    }
}
