/*
 * Facebook share content that carries a Uri and a Messenger action button, and can be rebuilt from
 * a Parcel through CREATOR.
 */
package app.map;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMessengerActionButton;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableUriEntry extends ShareContent<ParcelableUriEntry, ShareContent.Builder> {

    /**
     * Android uses this creator to unparcel instances and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ParcelableUriEntry> CREATOR =
            new Parcelable.Creator<ParcelableUriEntry>() {
                @Override
                public ParcelableUriEntry createFromParcel( Parcel in) {
                    return new ParcelableUriEntry(in);
                }

                @Override
                public ParcelableUriEntry[] newArray(int size) {
                    return new ParcelableUriEntry[size];
                }
            };

    public final Uri uri;

    public final ShareMessengerActionButton attachment;

    public ParcelableUriEntry( Parcel in) {
        super(in);
        // Fields are read in the order writeToParcel writes them, uri then attachment; swapping
        // one side would load each value into the wrong field. Each read uses the class loader of
        // the expected type, so the parcelled object can be instantiated.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.attachment = in.readParcelable(ShareMessengerActionButton.class.getClassLoader());
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(attachment, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
