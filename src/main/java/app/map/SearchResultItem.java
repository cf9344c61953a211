/*
 * Holds a saved fragment's class name and id as a Parcelable, so the pair can be written into a
 * Parcel and read back when the saved state is restored.
 */
package app.map;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/** One saved fragment of a saved fragment manager (AndroidX keeps its own to its package): its class and its id. */
@SuppressLint("BanParcelableUsage")
public final class SearchResultItem implements Parcelable {
    public final String className;
    public final String who;

    public SearchResultItem(String className, String who) {
        this.className = className;
        this.who = who;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in createFromParcel: className first, then who.
        dest.writeString(className);
        dest.writeString(who);
    }

    public static final Creator<SearchResultItem> CREATOR = new Creator<SearchResultItem>() {
        @Override
        public SearchResultItem createFromParcel(Parcel source) {
            // Reads in the same order as writeToParcel: the first string becomes className and the
            // second who.
            return new SearchResultItem(source.readString(), source.readString());
        }

        @Override
        public SearchResultItem[] newArray(int size) {
            return new SearchResultItem[size];
        }
    };
}
