package app.map;

import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItemComment;

/** The damage being written: its area, severity, comments and the photo's local file. */
public class DamageItemDraft {
    public String filePath = "";
    public VlgReportItem item = new VlgReportItem();
    public final String reportId;
    public final VlgReportItem.ReportTypeEnum reportType = VlgReportItem.ReportTypeEnum.DAMAGE;
    private final String areaId;

    public DamageItemDraft(String reportId, String areaId) {
        this.reportId = reportId;
        this.areaId = areaId;
    }

    /** The editor has no severity step: a damage is of medium severity. */
    public VlgReportItem.SeverityEnum getSeverity() {
        return VlgReportItem.SeverityEnum.MEDIUM;
    }

    public String getZone() {
        return areaId;
    }

    public void addComments(String[] comments) {
        for (String comment : comments) {
            if (comment != null && !comment.trim().isEmpty()) item.getVlgItemComments().add(new VlgReportItemComment(comment.trim()));
        }
    }
}
