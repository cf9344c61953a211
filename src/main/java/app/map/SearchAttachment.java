package app.map;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/** One saved back stack entry of a saved fragment manager (AndroidX keeps its own to its package): its name and its index. */
@SuppressLint("BanParcelableUsage")
public final class SearchAttachment implements Parcelable {
    public final String name;
    public final String index;

    public SearchAttachment(String name, String index) {
        this.name = name;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(index);
    }

    public static final Creator<SearchAttachment> CREATOR = new Creator<SearchAttachment>() {
        @Override
        public SearchAttachment createFromParcel(Parcel source) {
            return new SearchAttachment(source.readString(), source.readString());
        }

        @Override
        public SearchAttachment[] newArray(int size) {
            return new SearchAttachment[size];
        }
    };
}
