/*
 * Wraps one comment's text, fixed by the constructor and read through getDescription.
 */
package com.melrivio.carshare.sdk.reporting.model.vlg;

/** A comment on a reported damage. */
public class VlgReportItemComment {
    private String description;

    public VlgReportItemComment(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
