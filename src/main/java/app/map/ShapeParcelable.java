/*
 * Share content that adds an enabled flag, a shape and an attachment element to the fields
 * ShareContent keeps. writeToParcel writes the base fields first and then these three, and the
 * parcel constructor reads them in the same order, so the two must change together.
 */
package app.map;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShapeParcelable extends ShareContent<ShapeParcelable, ShareContent.Builder> {

    /**
     * Written with writeSerializable, and enum constants serialize by name.
     */
    public enum Shape {
        HORIZONTAL,
        SQUARE;

    }

    public static final Parcelable.Creator<ShapeParcelable> CREATOR;
    public final ShareMessengerGenericTemplateElement attachment;
    public final boolean enabled;
    public final Shape shape;

    static {
        CREATOR = new Parcelable.Creator<ShapeParcelable>() {
            @Override  // android.os.Parcelable$Creator
            public ShapeParcelable createFromParcel(Parcel parcel) {
                return new ShapeParcelable(parcel);
            }

            @Override  // android.os.Parcelable$Creator
            public ShapeParcelable[] newArray(int size) {
                return new ShapeParcelable[size];
            }
        };
    }

    public ShapeParcelable(Parcel parcel) {
        super(parcel);
        boolean flag = false;
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        if(parcel.readByte() != 0) {
            flag = true;
        }
        this.enabled = flag;
        this.shape = (Shape)parcel.readSerializable();
        // The element class's own class loader is used to recreate the attachment.
        this.attachment = (ShareMessengerGenericTemplateElement)parcel.readParcelable(ShareMessengerGenericTemplateElement.class.getClassLoader());
    }

    @Override  // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int enabledByte = 1;
        super.writeToParcel(parcel, flags);
        if(!this.enabled) {
            enabledByte = 0;
        }
        parcel.writeByte(((byte)enabledByte));
        parcel.writeSerializable(this.shape);
        parcel.writeParcelable(this.attachment, flags);
    }

}
