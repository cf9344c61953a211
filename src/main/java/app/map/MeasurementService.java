package app.map;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The measurement service's calls (Google Play's measurement service, which can't be had here). */
public interface MeasurementService {
    void initialize(IObjectWrapper context, InitParams params, long timestamp) throws RemoteException;

    void onActivityDestroyed(IObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void beginAdUnitExposure(String adUnitId, long elapsedRealtime) throws RemoteException;

    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException;
}
