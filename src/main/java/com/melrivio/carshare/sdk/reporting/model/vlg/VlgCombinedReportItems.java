package com.melrivio.carshare.sdk.reporting.model.vlg;

import java.util.List;
import java.util.Map;

/** A report's items and the vehicle's earlier ones, by area id. */
public class VlgCombinedReportItems {
    private Map<String, List<VlgReportItem>> reportItems;
    private Map<String, List<VlgReportItem>> vehicleHistoryItems;

    public Map<String, List<VlgReportItem>> getReportItems() {
        return reportItems;
    }

    public Map<String, List<VlgReportItem>> getVehicleHistoryItems() {
        return vehicleHistoryItems;
    }
}
