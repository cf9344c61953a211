package app.map;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class CompoundResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel( Parcel src) {
        int length = SafeParcelReader.validateObjectHeader( src);
        OrientationRequest sensorSampling = DeviceOrientationRequestInternal.defaultRequest;
        String tag = null;
        List<CallerIdentity> clients = DeviceOrientationRequestInternal.emptyClients;

        while (src.dataPosition() < length) {
            int curPos = src.readInt();
            switch (0xFFFF & curPos) {
                case 1:
                    sensorSampling = SafeParcelReader.createParcelable(
                            src, curPos, OrientationRequest.CREATOR);
                    break;
                case 2:
                    clients = SafeParcelReader.createTypedList( src, curPos, CallerIdentity.CREATOR);
                    break;
                case 3:
                    tag = SafeParcelReader.createString( src, curPos);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(src, curPos);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd( src, length);
        return new DeviceOrientationRequestInternal( sensorSampling, clients, tag);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new DeviceOrientationRequestInternal[paramInt];
    }
}
