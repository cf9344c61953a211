/*
 * Tracks whether the app is in the foreground or the background, using two sources: process
 * lifecycle start and stop events, and a count of started activities. On each transition it starts
 * or stops the SDK's location, network, states, scheduler, Bluetooth and journey managers. The
 * static inBackground flag makes the transitions idempotent: onAppForeground acts only while it is
 * true, and onAppBackground only while it is false. Manager calls wait until
 * initializationCompleted sets initCompleted and replays the current state. initSdk creates the
 * shared MelrivioSdkManager if needed and starts it.
 */
package com.melrivio.carshare.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melrivio.carshare.sdk.config.ApiConfiguration;
import com.melrivio.carshare.sdk.config.ClientConfiguration;

import java.util.List;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.map.AppUtils;
import io.reactivex.plugins.RxJavaPlugins;

public class MelrivioSdkApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * This starts true so that the first start event counts as a transition to the foreground.
     */
    public static boolean inBackground = true;
    public static int activeActivityCount = 0;
    public boolean initCompleted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Both handlers do nothing with the throwable they receive.
        AppUtils.errorHandler = throwable -> {
        };
        // Any throwable that RxJava cannot deliver is dropped.
        RxJavaPlugins.setErrorHandler(throwable -> {
        });
    }

    public void initSdk(ApiConfiguration apiConfiguration, ClientConfiguration clientConfiguration, boolean isScheduleBookingApp) {
        if (MelrivioSdkManager.instance == null) {
            MelrivioSdkManager.instance = new MelrivioSdkManager();
        }
        MelrivioSdkManager.instance.startSdk(this, apiConfiguration, clientConfiguration, isScheduleBookingApp);
    }

    public void initSdk(ApiConfiguration apiConfiguration, ClientConfiguration clientConfiguration) {
        initSdk(apiConfiguration, clientConfiguration, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        onAppForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        onAppBackground();
    }

    public static boolean isAppBackground() {
        return inBackground;
    }

    public void onAppForeground() {
        if (isAppBackground()) {
            inBackground = false;

            // The flag is flipped before the initCompleted check, so the state stays tracked even
            // before the managers may be touched.
            if (!initCompleted) return;

            MelrivioSdkManager.Locator_Mgr.startLocationUpdates();
            MelrivioSdkManager.Network_Mgr.startNetworkObserver();
            MelrivioSdkManager.States_Mgr.startStatesManager();
            MelrivioSdkManager.Scheduler_Mgr.startScheduler();
            MelrivioSdkManager.Bluetooth_Mgr.startBluetoothManager();
            MelrivioSdkManager.Journey_Mgr.startJourneyManager();
        }
    }

    public void onAppBackground() {
        if (!isAppBackground()) {
            inBackground = true;

            /*
                If application is on foreground counter will be higher than 0. If is 0 or negative means the application is in background
             */
            activeActivityCount = 0;

            if (!initCompleted) return;

            MelrivioSdkManager.Locator_Mgr.stopLocationUpdates();
            MelrivioSdkManager.Network_Mgr.stopNetworkObserver();
            MelrivioSdkManager.States_Mgr.stopStatesManager();
            MelrivioSdkManager.Scheduler_Mgr.stopScheduler();
            MelrivioSdkManager.Bluetooth_Mgr.stopBluetoothManager();
            MelrivioSdkManager.Journey_Mgr.stopJourneyManager();
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION has an effect. The list is not deduplicated, so a repeated entry
     * restarts location updates and refreshes Bluetooth again. Neither initCompleted nor the
     * foreground state is checked here.
     */
    public static void grantedPermissions(List<String> pPermissions) {
        for (String permission : pPermissions) {
            if (permission.contentEquals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                MelrivioSdkManager.Locator_Mgr.startLocationUpdates();
                MelrivioSdkManager.Bluetooth_Mgr.refreshStatus();
            }
        }
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public void initializationCompleted() {
        initCompleted = true;
        // The flag is set to the opposite value so that the guard in the called method passes. For
        // example, if inBackground is true, it becomes false, onAppBackground sees that and sets
        // it back to true, and then it stops every manager.
        if (inBackground) {
            inBackground = false;
            onAppBackground();
        } else {
            inBackground = true;
            onAppForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The counter is raised even when the app is already in the foreground; onAppForeground
        // then returns immediately.
        activeActivityCount++;
        if (isAppBackground()) onAppForeground();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount--;
        // The counter is clamped at zero because onAppBackground resets it to 0 while activities
        // may still be stopped later.
        if (activeActivityCount < 0) activeActivityCount = 0;

        // A screen stopped to be recreated, as on a rotation, is followed by its new instance.
        if (activeActivityCount <= 0 && !activity.isChangingConfigurations()) {
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
