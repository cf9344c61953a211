/*
 * Both requests need BuildConfigurationUtils to have loaded, since the base URL comes from its
 * stored configuration.
 */
package com.melrivio.carshare;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.segment.analytics.ConnectionFactory;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Sends the analytics library's settings and upload requests to the configuration's base URL, read at each request. */
public class SegmentConnectionFactory extends ConnectionFactory {
    private static String apiUrl() {
        return BuildConfigurationUtils.getConfiguration().getSegment().apiUrl;
    }

    @Override
    public HttpURLConnection projectSettings(String writeKey) throws IOException {
        return openConnection(apiUrl() + "/projects/" + writeKey + "/settings");
    }

    @Override
    public HttpURLConnection upload(String apiHost, String writeKey) throws IOException {
        // The apiHost the library passes is not used; the gzip body is streamed in chunks of the
        // default size (0).
        HttpURLConnection connection = openConnection(apiUrl() + "/import");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setDoOutput(true);
        connection.setChunkedStreamingMode(0);
        return connection;
    }
}
