/*
 * Sets up the process in a fixed order: the configuration is loaded and kept in
 * BuildConfigurationUtils first, since the analytics connection factory and later screens read it
 * from there; shared contexts and city texts go to AppUtils; analytics start once per process; the
 * SDK starts last with the API base URLs and the map's coordinates.
 */
package com.melrivio.carshare;

import com.melrivio.carshare.config.Api;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.CityStrings;
import com.melrivio.carshare.config.Configuration;
import com.melrivio.carshare.config.Segment;
import com.melrivio.carshare.sdk.MelrivioSdkApplication;
import com.melrivio.carshare.sdk.config.ApiConfiguration;
import com.melrivio.carshare.sdk.config.ClientConfiguration;
import com.flurry.android.FlurryAgent;
import com.segment.analytics.Analytics;

import java.lang.ref.WeakReference;

import app.map.AppUtils;

/** The app's process: loads the configuration before any activity is created, starts analytics, then the SDK. */
public class CarshareApplication extends MelrivioSdkApplication {
    /** The analytics libraries take one start per process; a host may create the application again in it. */
    private static boolean analyticsStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // Throws when the asset is missing, so the process stops here.
        Configuration configuration = BuildConfigurationUtils.load(this);
        AppUtils.appContext = new WeakReference<>(getApplicationContext());
        AppUtils.preferencesContext = new WeakReference<>(getApplicationContext());
        AppUtils.cityStrings = CityStrings.load(this);
        Segment segment = configuration.getSegment();
        // The static flag outlives a second onCreate in the same process, so the singleton and the
        // agent are not built twice.
        if (!analyticsStarted) {
            Analytics.setSingletonInstance(new Analytics.Builder(this, segment.writeKey)
                    .connectionFactory(new SegmentConnectionFactory()).build());
            new FlurryAgent.Builder().withCaptureUncaughtExceptions(false).build(this, configuration.getFlurry().apiKey);
            analyticsStarted = true;
        }
        Api api = configuration.getApi();
        initSdk(new ApiConfiguration(api.guestApiBaseUrl, api.customerApiBaseUrl, api.oauth2ProviderBaseUrl),
                new ClientConfiguration(configuration.getMap().getLatitude(), configuration.getMap().getLongitude()));
    }
}
