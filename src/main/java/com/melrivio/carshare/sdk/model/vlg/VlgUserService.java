package com.melrivio.carshare.sdk.model.vlg;

/** A user's registration to one service; screens read the status by its order. */
public class VlgUserService {
    public enum StatusEnum {
        VALID,
        DOCUMENT_MISSING,
        DOCUMENT_EXPIRED,
        DOCUMENT_INVALID,
        DOCUMENT_PENDING,
        UNREGISTERED,
        PENDING,
        SUSPENDED,
        REJECTED
    }

    private String id;
    private StatusEnum status;

    public String getId() {
        return id;
    }

    public StatusEnum getStatus() {
        return status;
    }
}
