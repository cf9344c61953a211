package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/**
 * Google and Firebase identifiers, all held as plain strings. Any of them is null when it was
 * never set, and nothing here checks or parses them.
 */
public class Google {

    @Exposed
    @NamedField("apiKey")
    public String apiKey;

    @Exposed
    @NamedField("appId")
    public String appId;

    @Exposed
    @NamedField("crashApiKey")
    public String crashApiKey;

    /**
     * Stored as a plain string; nothing here checks that it is a well-formed URL.
     */
    @Exposed
    @NamedField("firebaseDatabaseUrl")
    public String firebaseDatabaseUrl;

    @Exposed
    @NamedField("gaTrackingId")
    public String gaTrackingId;

    @Exposed
    @NamedField("gcmSenderId")
    public String gcmSenderId;

    @Exposed
    @NamedField("webClientId")
    public String webClientId;

    /**
     * @return The apiKey
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * @return The appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return The crashApiKey
     */
    public String getCrashApiKey() {
        return crashApiKey;
    }

    /**
     * @return The firebaseDatabaseUrl
     */
    public String getFirebaseDatabaseUrl() {
        return firebaseDatabaseUrl;
    }

    /**
     * @return The gaTrackingId
     */
    public String getGaTrackingId() {
        return gaTrackingId;
    }

    /**
     * @return The gcmSenderId
     */
    public String getGcmSenderId() {
        return gcmSenderId;
    }

    /**
     * @return The webClientId
     */
    public String getWebClientId() {
        return webClientId;
    }

    /**
     * @param apiKey The apiKey
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * @param appId The appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @param crashApiKey The crashApiKey
     */
    public void setCrashApiKey(String crashApiKey) {
        this.crashApiKey = crashApiKey;
    }

    /**
     * @param firebaseDatabaseUrl The firebaseDatabaseUrl
     */
    public void setFirebaseDatabaseUrl(String firebaseDatabaseUrl) {
        this.firebaseDatabaseUrl = firebaseDatabaseUrl;
    }

    /**
     * @param gaTrackingId The gaTrackingId
     */
    public void setGaTrackingId(String gaTrackingId) {
        this.gaTrackingId = gaTrackingId;
    }

    /**
     * @param gcmSenderId The gcmSenderId
     */
    public void setGcmSenderId(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    /**
     * @param webClientId The webClientId
     */
    public void setWebClientId(String webClientId) {
        this.webClientId = webClientId;
    }
}
