package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class DeviceOrientationRequestInternal extends SafeParcelableBase {
    public static final List<ClientInfo> emptyClients;
    public static final OrientationRequest defaultRequest;
    public static final Parcelable.Creator<DeviceOrientationRequestInternal> CREATOR;

    public OrientationRequest request;
    public List<ClientInfo> clients;
    public String tag;

    static {
        emptyClients = Collections.emptyList();
        defaultRequest = new OrientationRequest(true, 50L, 0.0f, 9223372036854775807L, 0x7FFFFFFF);
        CREATOR = new CompoundResultCreator();
    }

    public DeviceOrientationRequestInternal(OrientationRequest deviceOrientationRequest, List<ClientInfo> list, String str) {
        request = deviceOrientationRequest;
        clients = list;
        tag = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof DeviceOrientationRequestInternal)) {
            return false;
        }
        DeviceOrientationRequestInternal other = (DeviceOrientationRequestInternal)obj;
        return GmsUtils.equal(this.request, other.request) && GmsUtils.equal(this.clients, other.clients) && GmsUtils.equal(this.tag, other.tag);
    }

    @Override
    public final int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public final String toString() {
        String requestString = String.valueOf(this.request);
        String clientsString = String.valueOf(this.clients);
        String tag = this.tag;
        int strLength = (requestString.length() + 77) + clientsString.length();
        StringBuilder sb = new StringBuilder(strLength + tag.length());
        sb.append("DeviceOrientationRequestInternal{deviceOrientationRequest=");
        sb.append(requestString);
        sb.append(", clients=");
        sb.append(clientsString);
        sb.append(", tag='");
        sb.append(tag);
        sb.append("'}");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        int header = GmsUtils.beginObjectHeader(out);
        GmsUtils.writeParcelable(out, 1, this.request, flags, false);
        GmsUtils.writeTypedList(out, 2, this.clients, false);
        GmsUtils.writeString(out, 3, this.tag, false);
        GmsUtils.finishObjectHeader(out, header);
    }

}
