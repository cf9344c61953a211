package app.map;

import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReport;

/** The booking, vehicle and user that a report is made for, and the report once it is known. */
public class ReportContext {
    public final String bookingId;
    public final String vehicleId;
    public final String userId;
    public VlgReport report;

    public ReportContext(String bookingId, String vehicleId, String userId) {
        this.bookingId = bookingId;
        this.vehicleId = vehicleId;
        this.userId = userId;
    }

    public String getVehicleId() {
        return vehicleId;
    }
}
