package com.melrivio.carshare.sdk.reporting.model.vlg;

/** An area of a vehicle's picture where damages are reported; positions are fractions of the picture's size. */
public class VlgReportItemArea {
    private String id;
    private String name;
    private Double posX;
    private Double posY;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPosX() {
        return posX;
    }

    public Double getPosY() {
        return posY;
    }
}
