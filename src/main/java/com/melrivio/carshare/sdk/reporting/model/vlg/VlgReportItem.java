/*
 * Holds one reported item with its area, type, severity, photo addresses and comments. Only the
 * photo's file URL can be changed through a setter.
 */
package com.melrivio.carshare.sdk.reporting.model.vlg;

import java.util.ArrayList;
import java.util.List;

/** A reported damage (or dirt) in one area, with its photo and comments. */
public class VlgReportItem {
    /**
     * Each severity carries a rank from 1 (LIGHT) to 3 (HEAVY), read through getValue, so
     * severities can be compared by number.
     */
    public enum SeverityEnum {
        LIGHT(1),
        MEDIUM(2),
        HEAVY(3);

        private final int value;

        SeverityEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ReportTypeEnum {
        DAMAGE,
        CLEANLINESS
    }

    private String id;
    private String areaId;
    private ReportTypeEnum type;
    private SeverityEnum severity;
    private String fileUrl;
    private String uploadUrl;
    /**
     * Starts as an empty list, so on a new instance the getter returns a list rather than null.
     * The getter hands out this same list, so adding to it changes the item.
     */
    private List<VlgReportItemComment> vlgItemComments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public SeverityEnum getSeverity() {
        return severity;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public List<VlgReportItemComment> getVlgItemComments() {
        return vlgItemComments;
    }
}
