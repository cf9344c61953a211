/*
 * Runs one reverse-geocoding request off the main thread and hands the first result's place name
 * to the listener on the main thread. doInBackground reads the access token and API URL from the
 * build configuration and queries only the first point given. An unsuccessful, empty or throwing
 * call becomes null, so the listener gets either a place name or null.
 */
package app.map;

import android.os.AsyncTask;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Mapbox;

import java.io.IOException;

import retrofit2.Response;

/** Looks up the address of a position, in the given language, with the map's geocoding service. */
public class LocationLookupTask extends AsyncTask<LatLng, Void, String> {
    private final String language;
    private final LocationLookupListener listener;

    public LocationLookupTask(String language, LocationLookupListener listener) {
        this.language = language;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(LatLng... points) {
        Mapbox mapbox = BuildConfigurationUtils.getConfiguration().getMapbox();
        try {
            // executeCall runs the request synchronously, which is allowed because doInBackground
            // runs on a worker thread.
            Response<GeocodingResponse> response = MapboxGeocoding.builder().accessToken(mapbox.getAccessToken()).baseUrl(mapbox.getApiUrl())
                    .query(Point.fromLngLat(points[0].getLongitude(), points[0].getLatitude())).languages(language).build().executeCall();
            if (!response.isSuccessful() || response.body() == null || response.body().features().isEmpty()) return null;
            return response.body().features().get(0).placeName();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String address) {
        listener.onAddress(address);
    }
}
