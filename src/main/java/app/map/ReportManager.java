/*
 * Each method starts one asynchronous backend call and hands its result, or its error, to the
 * caller's callback through ApiManager.enqueue. A new ReportingApi is made from the client's
 * Retrofit instance on every call. The usual order is: read the model's template and get or create
 * the booking's report, then read, add or delete that report's items by its id. Enum arguments are
 * sent by their constant names.
 */
package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.api.ReportingApi;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgCombinedReportItems;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReport;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportTemplate;

import java.util.Arrays;

/** The backend's damage and cleanliness reports, with the signed-in customer's credentials. */
public class ReportManager {
    /**
     * One shared instance; the class keeps no other state, so every caller gets the same
     * behaviour.
     */
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up at each call, so a request always uses whichever client ApiManager holds at that
     * moment.
     */
    private static ReportingApi api() {
        return ApiManager.getInstance().client().retrofit.create(ReportingApi.class);
    }

    /** The picture of the vehicle model with its areas. */
    public void getFirstReportTemplateByModelId(String modelId, ApiCallback<VlgReportTemplate> callback) {
        ApiManager.enqueue(api().getTemplate(modelId), callback);
    }

    public void getOrCreateReport(String bookingId, String vehicleId, VlgReport.TimeLineEnum timeLine, Double lat, Double lon, ApiCallback<VlgReport> callback) {
        // The timeline goes out as its enum constant name, alongside the position where the report
        // is made.
        ApiManager.enqueue(api().getOrCreateReport(bookingId, vehicleId, timeLine.name(), lat, lon), callback);
    }

    /** The report's items and, with history, the vehicle's earlier ones, of that type. */
    public void getCombinedReportItems(String vehicleId, String reportId, boolean history, VlgReportItem.ReportTypeEnum type, ApiCallback<VlgCombinedReportItems> callback) {
        // The endpoint takes the report id first and the vehicle id second, the reverse of this
        // method's parameters.
        ApiManager.enqueue(api().getCombinedItems(reportId, vehicleId, history, type.name()), callback);
    }

    public void deleteItemFromReport(String reportId, String itemId, ApiCallback<VlgReport> callback) {
        ApiManager.enqueue(api().deleteItem(reportId, itemId), callback);
    }

    public void addItemToReport(String reportId, String zone, int severity, VlgReportItem.ReportTypeEnum type, String[] comments, ApiCallback<VlgReportItem> callback) {
        // Arrays.asList wraps the array rather than copying it, and throws if comments is null; an
        // empty array sends an empty list.
        ApiManager.enqueue(api().addItem(reportId, zone, severity, type.name(), Arrays.asList(comments)), callback);
    }
}
