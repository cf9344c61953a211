package com.melrivio.carshare.ble;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.map.ApiEndpoints;

/**
 * Stand-in for the Bluetooth radio link to the car's box (a device): the box of that name accepts
 * a session with the journey's key and token, and answers the trip commands as the car does,
 * telling the operator's server (the backend stand-in, where the app's API is) so that the
 * journey follows.
 */
public final class BoxRadio {
    private BoxRadio() {
    }

    /** A link to one box, opened with the journey's credentials. */
    public static final class Session {
        private final String deviceName;
        private final String query;

        Session(String deviceName, String query) {
            this.deviceName = deviceName;
            this.query = query;
        }

        /** True when the box did it, false when it refused, null when the link was lost. */
        public Boolean send(String command) {
            Integer status = call(deviceName, command, query, 10000);
            return status == null ? null : status == 200;
        }
    }

    /** The session, or null when no box of that name answers in time or it refuses the credentials. */
    public static Session connect(String deviceName, String sessionKey, String token, int timeoutMs) {
        String query = "key=" + URLEncoder.encode(String.valueOf(sessionKey), StandardCharsets.UTF_8)
                + "&token=" + URLEncoder.encode(String.valueOf(token), StandardCharsets.UTF_8);
        Integer status = call(deviceName, "session", query, timeoutMs);
        return status != null && status == 200 ? new Session(deviceName, query) : null;
    }

    private static Integer call(String deviceName, String command, String query, int timeoutMs) {
        try {
            URL api = new URL(ApiEndpoints.guestApiBaseUrl);
            URL box = new URL(api.getProtocol(), api.getHost(), api.getPort(),
                    "/box/" + URLEncoder.encode(String.valueOf(deviceName), StandardCharsets.UTF_8) + "/" + command + "?" + query);
            HttpURLConnection connection = (HttpURLConnection) box.openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            int status = connection.getResponseCode();
            connection.disconnect();
            return status;
        } catch (IOException e) {
            return null;
        }
    }
}
