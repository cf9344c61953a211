/*
 * Parcelable request that pairs an orientation request with the identities of the calling clients
 * and a tag. Static fields hold an empty client list and a default request, and CREATOR rebuilds
 * instances from a parcel. Two instances are equal only when all three fields are equal.
 * writeToParcel stores the fields under ids 1 to 3 inside a SafeParcel object header.
 */
package app.map;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class DeviceOrientationRequestInternal extends AbstractSafeParcelable {
    public static final List<CallerIdentity> emptyClients;
    public static final OrientationRequest defaultRequest;
    public static final Parcelable.Creator<DeviceOrientationRequestInternal> CREATOR;

    public OrientationRequest request;
    public List<CallerIdentity> clients;
    public String tag;

    static {
        emptyClients = Collections.emptyList();
        defaultRequest = new OrientationRequest(true, 50L, 0.0f, Long.MAX_VALUE, Integer.MAX_VALUE);
        CREATOR = new DeviceOrientationRequestCreator();
    }

    public DeviceOrientationRequestInternal(OrientationRequest request, List<CallerIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof DeviceOrientationRequestInternal)) {
            return false;
        }
        DeviceOrientationRequestInternal other = (DeviceOrientationRequestInternal)obj;
        return Objects.equal(this.request, other.request) && Objects.equal(this.clients, other.clients) && Objects.equal(this.tag, other.tag);
    }

    /**
     * Hashes only the request, which stays consistent with equals because equal instances always
     * have equal requests.
     */
    @Override
    public final int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public final String toString() {
        String requestString = String.valueOf(this.request);
        String clientsString = String.valueOf(this.clients);
        String tag = this.tag;
        // 77 is the length of the fixed text appended below (58 + 10 + 7 + 2 characters), so with
        // the field lengths added the builder never has to grow.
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
        // The header marks where the object starts, so finishObjectHeader can write the total
        // length once all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(out);
        // Each trailing false means a null field is left out of the parcel instead of being
        // written as an explicit null.
        SafeParcelWriter.writeParcelable(out, 1, this.request, flags, false);
        SafeParcelWriter.writeTypedList(out, 2, this.clients, false);
        SafeParcelWriter.writeString(out, 3, this.tag, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }

}
