package com.melrivio.carshare;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app's own application as a phone runs it after installing the app: the permissions that
 * Android grants at install time (the manifest's normal ones) are granted before it starts.
 */
public class InstalledApplication extends CarshareApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        super.onCreate();
    }
}
