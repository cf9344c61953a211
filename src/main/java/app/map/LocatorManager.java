/*
 * Keeps one shared position source. init stores the context and a fallback position, and
 * startLocationUpdates subscribes this object to every platform provider on the main looper. Each
 * fix goes through onLocationChanged, which records it, pushes it to the positions stream and
 * turns availability true. Availability goes back to false only when the last enabled provider is
 * disabled. init must run before start, and a start without permission does nothing until it is
 * called again.
 */
package app.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The phone's position from the platform's location providers, with the app's default position
 * until one is known; streams of positions and of whether a position is available.
 */
public class LocatorManager implements LocationListener {
    /**
     * Providers report at most every 5 seconds, and only after at least 5 metres of movement.
     */
    static final long MIN_TIME_MS = 5000;
    static final float MIN_DISTANCE_M = 5;
    private static final LocatorManager INSTANCE = new LocatorManager();

    private Context context;
    private Location defaultLocation;
    private Location lastLocation;
    private boolean updating;
    private final BehaviorSubject<Location> locations = BehaviorSubject.create();
    /**
     * Starting at false gives a new subscriber an availability value at once, while locations has
     * no default and replays only after a first fix.
     */
    private final BehaviorSubject<Boolean> available = BehaviorSubject.createDefault(false);

    public static LocatorManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, double defaultLat, double defaultLon) {
        this.context = context;
        updating = false;
        lastLocation = null;
        defaultLocation = new Location("default");
        defaultLocation.setLatitude(defaultLat);
        defaultLocation.setLongitude(defaultLon);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens to every provider, so that one the user turns on later is used too; without the
     * location permission it waits for grantedPermissions.
     */
    public void startLocationUpdates() {
        // updating stops the same listener from being registered twice, and only the fine-location
        // permission is checked.
        if (context == null || updating || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = locationManager();
        for (String provider : manager.getAllProviders()) {
            manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(provider);
            // A cached fix seeds the position only while none is known, so the first provider with
            // a cached fix wins and later ones are not replayed.
            if (known != null && lastLocation == null) onLocationChanged(known);
        }
        updating = true;
    }

    public void stopLocationUpdates() {
        if (!updating) return;
        locationManager().removeUpdates(this);
        updating = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        locations.onNext(location);
        // true is emitted only on the change from false, so repeated fixes do not flood the
        // availability stream.
        if (!available.getValue()) available.onNext(true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        Location known = locationManager().getLastKnownLocation(provider);
        if (known != null && lastLocation == null) onLocationChanged(known);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // getProviders(true) lists only the enabled providers, so turning off GPS while network
        // location stays on keeps the current position.
        if (locationManager().getProviders(true).isEmpty()) {
            lastLocation = null;
            available.onNext(false);
        }
    }

    /** The last known position, or the default one. */
    public Location getLastLocation() {
        return lastLocation != null ? lastLocation : defaultLocation;
    }

    public boolean isLocationAvailable() {
        return lastLocation != null;
    }

    public boolean isGpsEnabled() {
        return context != null && locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Disposable listenLocationUpdate(Consumer<Location> consumer) {
        return locations.subscribe(consumer);
    }

    public Disposable listenLocationAvailable(Consumer<Boolean> consumer) {
        return available.distinctUntilChanged().subscribe(consumer);
    }
}
