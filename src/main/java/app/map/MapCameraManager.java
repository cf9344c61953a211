package app.map;

import android.location.Location;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Mapbox;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import java.util.Collections;

import io.reactivex.subjects.PublishSubject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The map's camera around what the user looks at: it focuses on a vehicle, a parking or a point at
 * the selected zoom, and back out; and the walking route from the user to a vehicle or parking,
 * from the map's directions service, streamed with its distance and duration ("Ok"), or without
 * one (another code).
 */
public final class MapCameraManager {
    public static final MapCameraManager INSTANCE = new MapCameraManager();

    /** The map that the camera belongs to, set by the map screen once it is ready. */
    public MapboxMap map;
    public final PublishSubject<DirectionsResponse> routes = PublishSubject.create();
    private LatLng focus;

    private MapCameraManager() {
    }

    /** The position of the free vehicle or parking of that id, or null. */
    static LatLng positionOf(String entityId) {
        VlgVehicle vehicle = VehiclesManager.getInstance().getAvailableVehicleFromId(entityId);
        if (vehicle != null) return new LatLng(vehicle.getLat(), vehicle.getLon());
        VlgParking parking = ParkingsManager.getInstance().getParkingFromId(entityId);
        return parking == null ? null : new LatLng(parking.getLat(), parking.getLon());
    }

    public void focusOn(String entityId) {
        LatLng position = positionOf(entityId);
        if (position != null) focusOn(position);
    }

    public void focusOn(LatLng point) {
        focus = point;
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, BuildConfigurationUtils.getConfiguration().getMap().getSelectedZoom().doubleValue()));
        }
    }

    /** The camera zooms back out to the map's zoom where it looks now. */
    public void clearFocus() {
        if (focus != null && map != null) {
            map.animateCamera(CameraUpdateFactory.zoomTo(BuildConfigurationUtils.getConfiguration().getMap().getZoom()));
        }
        focus = null;
    }

    public void reset() {
        clearRoute();
        clearFocus();
    }

    /** The walking route from the user's position to the vehicle or parking; none without a position. */
    public void requestRoute(String entityId) {
        LatLng destination = positionOf(entityId);
        if (destination == null || !LocatorManager.getInstance().isLocationAvailable()) {
            clearRoute();
            return;
        }
        Location user = LocatorManager.getInstance().getLastLocation();
        Mapbox mapbox = BuildConfigurationUtils.getConfiguration().getMapbox();
        MapboxDirections.builder().accessToken(mapbox.getAccessToken()).baseUrl(mapbox.getApiUrl())
                .origin(Point.fromLngLat(user.getLongitude(), user.getLatitude()))
                .destination(Point.fromLngLat(destination.getLongitude(), destination.getLatitude()))
                .profile(DirectionsCriteria.PROFILE_WALKING).build()
                .enqueueCall(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        if (response.body() != null) routes.onNext(response.body());
                        else clearRoute();
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                        clearRoute();
                    }
                });
    }

    public void clearRoute() {
        routes.onNext(DirectionsResponse.builder().code("NoRoute").routes(Collections.emptyList()).build());
    }
}
