/*
 * Parcelable content value whose data sits in the inherited bundle. It is created from its Builder
 * or rebuilt from a Parcel, and CREATOR sends unparcelling to the Parcel constructor.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

public final class LinkContent extends GraphValueContainer<LinkContent, LinkContent.Builder> {
    public static final Parcelable.Creator<LinkContent> CREATOR = new Parcelable.Creator<LinkContent>() {
        @Override
        public LinkContent createFromParcel(Parcel in) {
            return new LinkContent(in);
        }

        @Override
        public LinkContent[] newArray(int size) {
            return new LinkContent[size];
        }
    };

    public static final class Builder extends GraphValueContainer.Builder<LinkContent, Builder> {
    }

    public LinkContent(Builder builder) {
        super(builder);
    }

    public String getOpenGraphType() {
        // Reads the "og:type" bundle entry and returns null when the key is absent.
        return this.bundle.getString("og:type");
    }

    public LinkContent(Parcel parcel) {
        super(parcel);
    }
}
