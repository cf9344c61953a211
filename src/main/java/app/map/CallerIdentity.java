/*
 * Carries a caller's uid and package name across a Parcel in the SafeParcelable layout:
 * writeToParcel puts field 1 (uid) and field 2 (package name) inside an object header, and CREATOR
 * reads them back by field id. Equality compares both values, while the hash uses the uid alone,
 * which still agrees with equals.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The app that asks for device orientation updates, by its user id and package (the location library's own is not here). */
public final class CallerIdentity extends AbstractSafeParcelable {
    public final int uid;
    public final String packageName;

    public CallerIdentity(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equal treats two null package names as equal.
        return other instanceof CallerIdentity && ((CallerIdentity) other).uid == uid && Objects.equal(((CallerIdentity) other).packageName, packageName);
    }

    @Override
    public int hashCode() {
        // Equal identities share a uid, so they share a hash; two packages under one uid collide
        // but stay unequal.
        return uid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The header's size is filled in by finishObjectHeader, which lets the reader find where
        // this object ends.
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, uid);
        // With false, a null package name writes no field, so it reads back as the default null.
        SafeParcelWriter.writeString(out, 2, packageName, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public static final Parcelable.Creator<CallerIdentity> CREATOR = new Parcelable.Creator<CallerIdentity>() {
        @Override
        public CallerIdentity createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            // Defaults for fields that the parcel lacks: uid 0 and a null package.
            int uid = 0;
            String packageName = null;
            // Fields are matched by id in any order, and unknown ids are skipped, so a parcel with
            // extra fields still reads.
            while (in.dataPosition() < end) {
                int field = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(field)) {
                    case 1:
                        uid = SafeParcelReader.readInt(in, field);
                        break;
                    case 2:
                        packageName = SafeParcelReader.createString(in, field);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(in, field);
                }
            }
            // Checks that reading stopped exactly at the end the header gave.
            SafeParcelReader.ensureAtEnd(in, end);
            return new CallerIdentity(uid, packageName);
        }

        @Override
        public CallerIdentity[] newArray(int size) {
            return new CallerIdentity[size];
        }
    };
}
