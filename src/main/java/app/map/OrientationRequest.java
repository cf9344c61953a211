/*
 * Holds an orientation request's five settings and carries them through a Parcel in the
 * safe-parcel format, each value under its own field id from 1 to 5. writeToParcel and CREATOR
 * must agree on those ids. equals compares all five values, while hashCode mixes only the period
 * and the update count.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * How device orientation updates are asked for (the location library's own is not here): whether
 * the magnetometer is used, the fastest period, the smallest angle change, when the request
 * expires and how many updates it takes.
 */
public final class OrientationRequest extends AbstractSafeParcelable {
    public final boolean useMagnetometer;
    public final long minimumPeriodMs;
    public final float smallestAngleChange;
    public final long expirationTime;
    public final int updates;

    public OrientationRequest(boolean useMagnetometer, long minimumPeriodMs, float smallestAngleChange, long expirationTime, int updates) {
        this.useMagnetometer = useMagnetometer;
        this.minimumPeriodMs = minimumPeriodMs;
        this.smallestAngleChange = smallestAngleChange;
        this.expirationTime = expirationTime;
        this.updates = updates;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OrientationRequest)) return false;
        OrientationRequest that = (OrientationRequest) other;
        return useMagnetometer == that.useMagnetometer && minimumPeriodMs == that.minimumPeriodMs
                && smallestAngleChange == that.smallestAngleChange && expirationTime == that.expirationTime && updates == that.updates;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields that equals compares, so equal requests always hash alike;
        // for example a 50 ms period with 3 updates gives 50 * 31 + 3 = 1553.
        return Long.hashCode(minimumPeriodMs) * 31 + updates;
    }

    @Override
    public String toString() {
        return "OrientationRequest[magnetometer=" + useMagnetometer + " period=" + minimumPeriodMs + "ms angle=" + smallestAngleChange
                + " updates=" + updates + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The header position returned here goes to finishObjectHeader, which fills in the
        // object's length once every field is written.
        int header = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, useMagnetometer);
        SafeParcelWriter.writeLong(out, 2, minimumPeriodMs);
        SafeParcelWriter.writeFloat(out, 3, smallestAngleChange);
        SafeParcelWriter.writeLong(out, 4, expirationTime);
        SafeParcelWriter.writeInt(out, 5, updates);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

    public static final Parcelable.Creator<OrientationRequest> CREATOR = new Parcelable.Creator<OrientationRequest>() {
        @Override
        public OrientationRequest createFromParcel(Parcel in) {
            int end = SafeParcelReader.validateObjectHeader(in);
            // These defaults stand for any field the parcel lacks: magnetometer on, a 50 ms
            // period, no angle threshold, no expiry and no limit on updates.
            boolean magnetometer = true;
            long period = 50L;
            float angle = 0f;
            long expiration = Long.MAX_VALUE;
            int updates = Integer.MAX_VALUE;
            // Reads fields up to the end position taken from the header; ids other than 1 to 5 are
            // skipped, so a parcel that carries extra fields still loads.
            while (in.dataPosition() < end) {
                int field = SafeParcelReader.readHeader(in);
                switch (SafeParcelReader.getFieldId(field)) {
                    case 1: magnetometer = SafeParcelReader.readBoolean(in, field); break;
                    case 2: period = SafeParcelReader.readLong(in, field); break;
                    case 3: angle = SafeParcelReader.readFloat(in, field); break;
                    case 4: expiration = SafeParcelReader.readLong(in, field); break;
                    case 5: updates = SafeParcelReader.readInt(in, field); break;
                    default: SafeParcelReader.skipUnknownField(in, field);
                }
            }
            // Checks that reading stopped exactly at that end position.
            SafeParcelReader.ensureAtEnd(in, end);
            return new OrientationRequest(magnetometer, period, angle, expiration, updates);
        }

        @Override
        public OrientationRequest[] newArray(int size) {
            return new OrientationRequest[size];
        }
    };
}
