package com.melrivio.carshare;

import android.app.Application;

import com.melrivio.carshare.config.BuildConfigurationUtils;

/** The app's process: loads the configuration before any activity is created. */
public class CarshareApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigurationUtils.load(this);
    }
}
