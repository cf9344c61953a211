package app.map;

import android.content.Context;
import android.net.Uri;

/** Whether a page's address is the configured one, whatever query (tokens, city) it carries. */
public final class UrlMatcher {
    private UrlMatcher() {
    }

    public static boolean matches(String url, String configuredUrl, Context context) {
        if (url == null || configuredUrl == null) return false;
        Uri page = Uri.parse(url);
        Uri configured = Uri.parse(configuredUrl);
        return String.valueOf(page.getHost()).equals(String.valueOf(configured.getHost()))
                && page.getPort() == configured.getPort()
                && String.valueOf(page.getPath()).equals(String.valueOf(configured.getPath()));
    }
}
