package app.map;

import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;

/** A damage saved in the report, with the area it is in. */
public class DamageItemModel {
    private final String areaId;
    public final VlgReportItem reportItem;

    public DamageItemModel(String areaId, VlgReportItem reportItem) {
        this.areaId = areaId;
        this.reportItem = reportItem;
    }

    public String getAreaId() {
        return areaId;
    }
}
