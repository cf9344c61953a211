package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class CompoundResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel( Parcel src) {
        int length = ParcelFieldReader.readHeader( src);
        OrientationRequest sensorSampling = DeviceOrientationRequestInternal.DEFAULT_INSTANCE;
        String tag = null;
        List<CallerIdentity> clients = DeviceOrientationRequestInternal.NO_CLIENTS;

        while (src.dataPosition() < length) {
            int curPos = src.readInt();
            switch (0xFFFF & curPos) {
                case 1:
                    sensorSampling = ParcelFieldReader.readParcelable(
                            src, curPos, OrientationRequest.CREATOR);
                    break;
                case 2:
                    clients = ParcelFieldReader.readTypedList( src, curPos, CallerIdentity.CREATOR);
                    break;
                case 3:
                    tag = ParcelFieldReader.readString( src, curPos);
                    break;
                default:
                    ParcelFieldReader.skipField(src, curPos);
                    break;
            }
        }
        ParcelFieldReader.checkEnd( src, length);
        return new DeviceOrientationRequestInternal( sensorSampling, clients, tag);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new DeviceOrientationRequestInternal[paramInt];
    }
}
