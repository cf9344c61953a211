package com.melrivio.carshare.sdk.reporting.model.vlg;

import java.util.List;

/** The picture of a vehicle model and the areas on it. */
public class VlgReportTemplate {
    private String id;
    private Integer modelId;
    private String baseUrl;
    private List<VlgReportItemArea> areas;

    public String getId() {
        return id;
    }

    public Integer getModelId() {
        return modelId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<VlgReportItemArea> getAreas() {
        return areas;
    }
}
