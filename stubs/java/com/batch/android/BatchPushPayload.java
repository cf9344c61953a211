package com.batch.android;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the data of a Batch push: the JSON in the intent's "com.batch" extra, whose
 * "landing" object (title, body) is the landing message.
 */
public class BatchPushPayload {
    static final String EXTRA = "com.batch";

    private final JSONObject landing;

    private BatchPushPayload(JSONObject landing) {
        this.landing = landing;
    }

    public static BatchPushPayload payloadFromBundle(Bundle extras) throws ParsingException {
        String data = extras.getString(EXTRA);
        if (data == null) throw new ParsingException("no push data");
        try {
            return new BatchPushPayload(new JSONObject(data).optJSONObject("landing"));
        } catch (JSONException e) {
            throw new ParsingException(e.getMessage());
        }
    }

    public boolean hasLandingMessage() {
        return landing != null;
    }

    public BatchMessage getLandingMessage() {
        return new BatchMessage(landing.optString("title"), landing.optString("body"));
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }
}
