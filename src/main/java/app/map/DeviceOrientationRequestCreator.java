/*
 * Rebuilds the internal orientation request from a Parcel in safe-parcel form. Fields are read in
 * a loop up to the object's end and handled by their id. Any field that is not present keeps its
 * shared default.
 */
package app.map;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class DeviceOrientationRequestCreator implements Parcelable.Creator<DeviceOrientationRequestInternal> {
    @Override
    public final DeviceOrientationRequestInternal createFromParcel(Parcel src) {
        int end = SafeParcelReader.validateObjectHeader(src);
        OrientationRequest sensorSampling = DeviceOrientationRequestInternal.defaultRequest;
        String tag = null;
        List<CallerIdentity> clients = DeviceOrientationRequestInternal.emptyClients;

        while (src.dataPosition() < end) {
            int header = src.readInt();
            // The low 16 bits of the header are the field id; unknown ids are skipped by their
            // encoded size, so fields this reader does not know do not break parsing.
            switch (0xFFFF & header) {
                case 1:
                    sensorSampling = SafeParcelReader.createParcelable(
                            src, header, OrientationRequest.CREATOR);
                    break;
                case 2:
                    clients = SafeParcelReader.createTypedList(src, header, CallerIdentity.CREATOR);
                    break;
                case 3:
                    tag = SafeParcelReader.createString(src, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(src, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(src, end);
        return new DeviceOrientationRequestInternal(sensorSampling, clients, tag);
    }

    @Override
    public final DeviceOrientationRequestInternal[] newArray(int size) {
        return new DeviceOrientationRequestInternal[size];
    }
}
