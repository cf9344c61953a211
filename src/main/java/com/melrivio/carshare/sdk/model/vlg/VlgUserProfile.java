/*
 * Holds a user profile from the backend, with getters only; absent fields, the status included,
 * read as null.
 */
package com.melrivio.carshare.sdk.model.vlg;

import java.util.List;

/** One of a user's profiles ("Personal" or "Business"), with its services; screens read the status by its order. */
public class VlgUserProfile {
    /**
     * Screens compare by position, so inserting or reordering constants shifts every later
     * ordinal; VALID must stay first.
     */
    public enum StatusEnum {
        VALID,
        OUTSTANDING_BALANCE,
        PAYMENT_MISSING,
        PAYMENT_EXPIRED,
        PAYMENT_INVALID,
        DOCUMENT_MISSING,
        DOCUMENT_EXPIRED,
        DOCUMENT_INVALID,
        DOCUMENT_PENDING,
        SUSPENDED,
        UNREGISTERED,
        REJECTED
    }

    private String id;
    private String type;
    private String entityName;
    private String phoneNumber;
    private StatusEnum status;
    private List<VlgUserService> services;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public List<VlgUserService> getServices() {
        return services;
    }
}
