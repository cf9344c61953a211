/*
 * Records deep-link query parameters as one URI plus the time it was saved, and reports whether
 * that saved time has passed a configured timeout. recordDeepLink must run on the measurement
 * worker thread. It does nothing while measurement is disabled or when the bundle is null or
 * empty. A null or empty path becomes "auto". isSessionExpired can only be true once a positive
 * time has been saved.
 */
package app.map;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public final class DeepLinkRecorder {
    public final AppMeasurementHost appMeasurement;

    public DeepLinkRecorder(AppMeasurementHost measurementHost) {
        this.appMeasurement = measurementHost;
    }

    public final void recordDeepLink(String uriPath, Bundle queryParams) {
        String builtUri;
        this.appMeasurement.getWorker().checkOnThread();
        if (!this.appMeasurement.isDisabled()) {
            if (queryParams == null || queryParams.isEmpty()) {
                builtUri = null;
            } else {
                if (uriPath == null || uriPath.isEmpty()) {
                    uriPath = "auto";
                }
                Uri.Builder builder = new Uri.Builder();
                builder.path(uriPath);
                for (String paramName : queryParams.keySet()) {
                    builder.appendQueryParameter(paramName, queryParams.getString(paramName));
                }
                builtUri = builder.build().toString();
            }
            if (!TextUtils.isEmpty(builtUri)) {
                this.appMeasurement.getStorage().deepLinkUri.set(builtUri);
                this.appMeasurement.getStorage().deepLinkTime.set(this.appMeasurement.clock.currentTimeMillis());
            }
        }
    }

    public final boolean hasSavedTime() {
        return this.appMeasurement.getStorage().deepLinkTime.get() > 0;
    }

    /**
     * Example: saved at 1000 ms, now 5000 ms and a timeout of 3000 ms gives 4000 > 3000, so it is
     * expired; an elapsed time exactly equal to the timeout is not.
     */
    public final boolean isSessionExpired() {
        return hasSavedTime() && this.appMeasurement.clock.currentTimeMillis() - this.appMeasurement.getStorage().deepLinkTime.get() > this.appMeasurement.config.get(null, ConfigKeys.DEEP_LINK_TIMEOUT);
    }
}
