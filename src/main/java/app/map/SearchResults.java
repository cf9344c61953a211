/*
 * Parcelable bundle of search output: a title, typed result items, string tags, an attachment
 * array and a version number. writeToParcel and the Parcel constructor must keep the same order
 * (items, tags, attachments, version, title) because a parcel is read back by position, and
 * CREATOR sends unparcelling to that constructor.
 */
package app.map;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint("BanParcelableUsage")
public final class SearchResults implements Parcelable {
    /**
     * Leaves the list and array fields null and the version at 0 until they are assigned.
     */
    public SearchResults() {
    }

    public String title = null;

    public ArrayList<SearchResultItem> items;

    public ArrayList<String> tags;

    public SearchAttachment[] attachments;

    public int version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list or array is written as a marker, and the matching create call on the reading
        // side turns it back into null.
        dest.writeTypedList(items);
        dest.writeStringList(tags);
        dest.writeTypedArray(attachments, flags);
        dest.writeInt(version);
        dest.writeString(title);
    }

    public static final Creator<SearchResults> CREATOR = new Creator<SearchResults>() {
        @Override
        public SearchResults createFromParcel(Parcel source) {
            return new SearchResults(source);
        }
        @Override
        public SearchResults[] newArray(int size) {
            return new SearchResults[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any change to one method
     * must be mirrored in the other.
     */
    public SearchResults(Parcel source) {
        items = source.createTypedArrayList(SearchResultItem.CREATOR);
        tags = source.createStringArrayList();
        attachments = source.createTypedArray(SearchAttachment.CREATOR);
        version = source.readInt();
        title = source.readString();
    }
}
