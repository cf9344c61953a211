/*
 * Exercises the map's layer handling on Robolectric. drawParis points the Mapbox API at the
 * backend rule's server and loads Paris. It then gets a MapboxMap from a MapView by idling the
 * main looper and builds the LayerManager inside the style callback, so map and layers are ready
 * before each test. The tests draw markers from the filter manager's latest vehicle list into a
 * symbol layer, then tap, select and hide them; draw a fill zone with a hole; and ask the same
 * server for a walking route and an address. The drawn helper reads features back from the style's
 * GeoJsonSource once the LayerManager's own source holds a collection.
 */
package app.map;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.location.Location;
import android.os.Looper;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MapPartsTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Both fields are set only by drawParis; layers stays null until the style callback has run.
     */
    private MapboxMap map;
    private LayerManager layers;

    /** Paris's free vehicles, and the layers of a map on the stand-in renderer. */
    @Before
    public void drawParis() throws Exception {
        // Set before anything reads the configuration, so the route and address requests in the
        // later test go to the rule's server.
        BuildConfigurationUtils.getConfiguration().getMapbox().apiUrl = backend.server.url("mapbox/");
        ApiManagerTest.loadParisAsGuest();
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        MapView view = new MapView(host);
        // getMapAsync hands the map to a callback; idling the main looper lets that callback run,
        // so ready holds the map before get(0) reads it.
        List<MapboxMap> ready = new ArrayList<>();
        view.getMapAsync(ready::add);
        shadowOf(Looper.getMainLooper()).idle();
        map = ready.get(0);
        // The LayerManager needs the loaded style, so it can only be built inside this callback.
        map.setStyle(new Style.Builder(), style -> layers = new LayerManager(new LayerContext(host), view, map, style));
        // The tap and query points in the tests lie near this centre at zoom 15, so they project
        // onto the view.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.858, 2.35), 15));
    }


    /** Free vehicles' markers as the map screen makes them. */
    private static List<FeatureModel> markers(List<VlgVehicle> vehicles) {
        // Each vehicle becomes one marker whose id and entity_id are the vehicle id, which a tap
        // reports back as entityId. Its type names the FREE_VEHICLE layer.
        List<FeatureModel> markers = new ArrayList<>();
        for (VlgVehicle vehicle : vehicles) {
            MarkerData marker = new MarkerData(vehicle.getId());
            marker.latitude = vehicle.getLat();
            marker.longitude = vehicle.getLon();
            marker.primaryIcon = new IconSource(R.drawable.img_mapscreen_unselectedcar);
            marker.selectedIcon = new IconSource(R.drawable.img_mapscreen_selectedcar);
            marker.properties.put("entity_id", vehicle.getId());
            marker.properties.put("type", MapLayer.FREE_VEHICLE.name());
            markers.add(marker);
        }
        return markers;
    }

    private List<Feature> drawn(String layerId) {
        // Idles first so posted source updates run, then waits for the LayerManager's own source
        // to hold a collection. Only then does it ask the style's source, with no filter, for
        // every feature.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> layers.sources.get(layerId).featureCollection != null);
        return ((GeoJsonSource) map.getStyle().getSource(layerId)).querySourceFeatures(null);
    }

    @Test
    public void theFilteredVehiclesAreMarkedAndATapSelectsTheOneUnderIt() throws Exception {
        List<List<VlgVehicle>> filtered = new ArrayList<>();
        // The listener receives every filtered list; the test reads the last one as the current
        // filter result.
        MelrivioSdkManagerAccess.filters().listenFilteredVehicles(filtered::add);
        // vehicles gone before their markers are drawn leave none
        layers.addLayer("FREE_VEHICLE", LayerType.SYMBOL, markers(filtered.get(filtered.size() - 1)));
        // A second addLayer under the same id replaces the first, so the empty list wins and zero
        // features are drawn after the pause.
        layers.addLayer("FREE_VEHICLE", LayerType.SYMBOL, new ArrayList<>());
        Thread.sleep(500);
        assertEquals(0, drawn("FREE_VEHICLE").size());
        layers.addLayer("FREE_VEHICLE", LayerType.SYMBOL, markers(filtered.get(filtered.size() - 1)));
        // Unfiltered, the Paris list yields 5 markers; waiting on that count keeps the earlier
        // empty update from satisfying the check.
        waitFor(() -> layers.sources.get("FREE_VEHICLE").featureCollection.features().size() == 5);
        assertEquals(5, drawn("FREE_VEHICLE").size());
        // Icons are registered under the layer id, then res, then the drawable id, joined into one
        // name.
        assertNotNull(map.getStyle().getImage("FREE_VEHICLEres" + R.drawable.img_mapscreen_unselectedcar));

        // Asking for 5 seats makes the filter manager deliver a new, shorter list, and redrawing
        // from it leaves 3 markers.
        MelrivioSdkManagerAccess.filters().applySeats(5);
        layers.addLayer("FREE_VEHICLE", LayerType.SYMBOL, markers(filtered.get(filtered.size() - 1)));
        waitFor(() -> layers.sources.get("FREE_VEHICLE").featureCollection.features().size() == 3);

        List<ClickResult> tapped = new ArrayList<>();
        layers.featureClickListeners.add(tapped::addAll);
        // The tap point is v3's position, so the first result handed to the feature listeners
        // names v3.
        map.click(new LatLng(48.8500, 2.3650));
        assertEquals("v3", tapped.get(0).entityId);

        layers.selectFeature("v3");
        // idleFor runs timed main-looper work for the selection before the selected layer is
        // queried at v3's screen point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> map.queryRenderedFeatures(map.getProjection().toScreenLocation(new LatLng(48.85, 2.365)), "FREE_VEHICLE_SELECTED").size() == 1);
        layers.hideLayer("FREE_VEHICLE");
        tapped.clear();
        List<LatLngPoint> mapTaps = new ArrayList<>();
        layers.mapClickListeners.add(mapTaps::add);
        // With the layer hidden, a tap away from v3 reaches no feature listener and reaches the
        // map-click listener once.
        map.click(new LatLng(48.8700, 2.3300));
        assertTrue(tapped.isEmpty());
        assertEquals(1, mapTaps.size());
    }

    @Test
    public void theHomeZoneIsAFillLayer() {
        FillFeature zone = new FillFeature();
        // The first ring covers the world up to 85 degrees latitude either way. The second, a box
        // over central Paris, is a hole in it. Each ring repeats its first point to close.
        zone.rings = Arrays.asList(
                Arrays.asList(new LatLngPoint(85, -180), new LatLngPoint(85, 180), new LatLngPoint(-85, 180), new LatLngPoint(-85, -180), new LatLngPoint(85, -180)),
                Arrays.asList(new LatLngPoint(48.9, 2.3), new LatLngPoint(48.9, 2.4), new LatLngPoint(48.8, 2.4), new LatLngPoint(48.8, 2.3), new LatLngPoint(48.9, 2.3)));
        zone.opacity = 0.35;
        zone.color = Color.GRAY;
        // a city without zones draws none, and its zones come later
        layers.addLayer("HOME_ZONE", LayerType.FILL, new ArrayList<>());
        // The empty call creates the layer with no shapes and the second call fills it. That
        // leaves one polygon that keeps both rings and carries its opacity as a feature property.
        layers.addLayer("HOME_ZONE", LayerType.FILL, Arrays.asList(zone));
        assertTrue(map.getStyle().getLayer("HOME_ZONE") instanceof FillLayer);
        List<Feature> shapes = ((GeoJsonSource) map.getStyle().getSource("HOME_ZONE")).querySourceFeatures(null);
        assertEquals(0.35, shapes.get(0).getNumberProperty("opacity").doubleValue(), 1e-9);
        assertEquals(2, ((com.mapbox.geojson.Polygon) shapes.get(0).geometry()).coordinates().size());
    }

    @Test
    public void aWalkingRouteAndAnAddressComeFromTheMapServices() {
        Location here = new Location("gps");
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        // The locator is given a known position before the route for v1 is asked for.
        LocatorManager.getInstance().onLocationChanged(here);
        List<DirectionsResponse> routes = new ArrayList<>();
        // Subscribing before the request lets the list collect the response.
        MapCameraManager.INSTANCE.routes.subscribe(routes::add);
        MapCameraManager.INSTANCE.requestRoute("v1");
        waitFor(() -> !routes.isEmpty());
        DirectionsResponse route = routes.get(0);
        assertEquals("Ok", route.code());
        assertEquals(1, route.routes().size());

        List<String> addresses = new ArrayList<>();
        // Asks for the address of a point near the camera centre in French; the callback collects
        // the single text the server answers.
        AppUtils.startLocationLookup(new LatLng(48.8581, 2.3501), "fr", addresses::add);
        waitFor(() -> !addresses.isEmpty());
        assertEquals("Rue de Rivoli, 75004 Paris", addresses.get(0));
    }
}
