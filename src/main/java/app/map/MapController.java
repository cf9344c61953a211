/*
 * Runs the map screen: once attach hands it a MapManager, it wires the nav, QR and trunk buttons
 * and the map and feature click handlers, and subscribes to journey, journey-vehicle,
 * city-selection and credential streams. A city selection either shows the all-cities overview
 * with city markers, or limits the camera to the chosen city and opens eight per-city
 * subscriptions (state, location, availability, GPS status, vehicles, selection, geocode,
 * parkings), which are disposed of together before the next city or overview. Those handlers fill
 * the free-vehicle, parking and journey-vehicle layers and move the camera according to the last
 * StatesMgr state. Shared fields such as currentState, userLocation, visibleBounds,
 * recenterPending and zoomedToJourney link the handlers, and they show, hide and re-point the nav
 * button. Camera animations started here show a touch-catching view and turn off scroll and zoom,
 * and onCameraAnimationFinished turns them back on.
 */
package app.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Configuration;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melrivio.carshare.fragments.BottomSheetScheduleTripFragment;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgCityService;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;
import com.melrivio.carshare.ui.AnimatedSpinner;
import com.melrivio.maps.multimap.common.model.VLGLatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MapController {

    /**
     * Picks the nav button icon in updateCameraIcon: LOCATE_ME sets the arrow drawable and
     * RECENTER sets the center drawable.
     */
    public enum CameraAction {LOCATE_ME, RECENTER}

    public final MapFragment fragment;
    /**
     * Looked up in attach and hidden there. It is made visible whenever this controller starts a
     * camera animation, and onCameraAnimationFinished hides it again.
     */
    public View touchCatchView;

    /**
     * Mirrors of the listeners this controller has put into mapManager.listeners. The add helpers
     * check them to skip duplicates, and the remove helpers return early while they are empty.
     */
    public final List<MapGestureListener> mapListeners = new ArrayList<>();
    public final List<CameraListener> cameraListeners = new ArrayList<>();
    public final List<OverlayListener> overlayListeners = new ArrayList<>();

    /**
     * When it is non-null, sheetHideListener casts it to BottomSheetScheduleTripFragment, so any
     * value set here must be of that type at runtime.
     */
    public BottomSheetListener sheetListener;

    public MapController(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set only by attach, and almost every method below dereferences it, so none of them may run
     * before attach.
     */
    public MapManager mapManager;

    /**
     * The last state this controller has acted on. It is set from States_Mgr when a city is chosen
     * and updated by the state subscription, which compares each new state with it before
     * overwriting it.
     */
    public StatesMgr.StateEnum currentState;

    /**
     * Seeded in attach from the locator's last location. After that, the location subscription
     * changes the same object in place, and that object is also handed to the layer controller as
     * the user marker.
     */
    public LatLngPoint userLocation;
    /**
     * Set from the locator in attach. updateRecenter and updateJourneyView do nothing with the
     * user position while it is false.
     */
    public boolean locationAvailable;

    public AppCompatImageButton navButton, qrButton;
    public AnimatedSpinner trunkButton;

    /**
     * A box built by AppUtils.boundsAround from the chosen city's centre and radius. It becomes
     * the camera bounds and decides whether the user counts as inside the city. It is reset to
     * null when the overview is shown.
     */
    public VLGLatLngBounds visibleBounds = null;
    /**
     * While true, choosing a city moves the camera to that city. It is cleared once a city has
     * been shown and set again when the all-cities overview returns.
     */
    public boolean cityPending = true;

    /**
     * Static accessor that takes the controller as a parameter and returns its trunk spinner
     * field.
     */
    public static AnimatedSpinner getTrunkButton(MapController controller) {
        return controller.trunkButton;
    }

    public static LatLngPoint getUserLocation(MapController controller) {
        return controller.userLocation;
    }

    /**
     * Static form of isStationModeAllowed. The journey-vehicle consumer calls it with
     * MapController.this.
     */
    public static boolean isStateAllowed(MapController controller, StatesMgr.StateEnum state) {
        return controller.isStationModeAllowed(state);
    }

    /**
     * Static form of updateCameraIcon. It only swaps the nav button image and does not move the
     * camera.
     */
    public static void applyCameraAction(MapController controller, CameraAction action) {
        controller.updateCameraIcon(action);
    }

    // Restores the touch catcher and the map gestures once a camera animation is over.
    public static void onCameraAnimationFinished(MapController controller) {
        controller.touchCatchView.setVisibility(View.GONE);
        controller.mapManager.setScrollEnabled(true);
        controller.mapManager.setZoomEnabled(true);
    }

    /**
     * Must run after the fragment's activity has inflated its views, because it finds the nav, QR,
     * trunk and touch-catcher views by id. Before doing so it adds sheetHideListener and
     * markerClickListener to the layer manager.
     */
    public void attach(MapManager mapManager) {
        this.mapManager = mapManager;

        mapManager.layerManager.mapClickListeners.add(sheetHideListener);
        mapManager.layerManager.featureClickListeners.add(markerClickListener);

        // Reads the locator's last location twice to build the starting point, even when location
        // is reported as unavailable. locationAvailable records that flag separately.
        userLocation = new LatLngPoint(MelrivioSdkManager.Locator_Mgr.getLastLocation().getLatitude(), MelrivioSdkManager.Locator_Mgr.getLastLocation().getLongitude());
        locationAvailable = MelrivioSdkManager.Locator_Mgr.isLocationAvailable();

        navButton = fragment.getActivity().findViewById(R.id.map_nav);
        navButton.setOnClickListener(recenterClick);

        qrButton = fragment.getActivity().findViewById(R.id.map_qrcode_scanner);
        qrButton.setOnClickListener(qrClick);
        trunkButton = fragment.getActivity().findViewById(R.id.map_trunk_unlock);
        // Taps are ignored while the spinner is animating, so only one unlock request is in flight
        // at a time. Latitude and longitude are sent only when location is available and are null
        // otherwise. Inside the lambda, this is the controller, which is what TrunkUnlockCallback
        // receives.
        trunkButton.setOnClickListener(v -> {
            if (trunkButton.isAnimating()) return;
            Double lat = null;
            Double lon = null;
            if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
                lat = MelrivioSdkManager.Locator_Mgr.getLastLocation().getLatitude();
                lon = MelrivioSdkManager.Locator_Mgr.getLastLocation().getLongitude();
            }
            MelrivioSdkManager.Api_Mgr.unlockWhileInTrip(MelrivioSdkManager.Journey_Mgr.getJourney().getId(), lat, lon, new TrunkUnlockCallback(this));
            trunkButton.startAnimation();
        });
        touchCatchView = fragment.getActivity().findViewById(R.id.touch_catch_view);
        touchCatchView.setVisibility(View.GONE);

        journeySubscription = MelrivioSdkManager.Journey_Mgr.listenJourneyUpdate(journey -> {
            // The trunk button is shown only when the unlock-in-trip feature is on, the journey is
            // in trip, and its status is not ON_STOP_OVER. Every other case hides it.
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getUnlockWhileInTripEnabled() && journey.isInTrip()) {
                if (journey.getStatus() == VlgJourney.JourneyStatus.ON_STOP_OVER) {
                    trunkButton.setVisibility(View.GONE);
                } else {
                    trunkButton.setVisibility(View.VISIBLE);
                }
            } else {
                trunkButton.setVisibility(View.GONE);
            }
            // QR visibility is read from AutoEndTripManager's journey, not from the journey this
            // callback received. The button is shown only when that journey is neither booked nor
            // in trip and the QR feature is enabled.
            boolean showQRCode = !AutoEndTripManager.getInstance().getJourney().isOnBooking() && !AutoEndTripManager.getInstance().getJourney().isInTrip();
            qrButton.setVisibility(showQRCode && BuildConfigurationUtils.getConfiguration().getFeatures().getQrCodeEnabled() ? View.VISIBLE : View.GONE);

            // recenterPending means the user has moved the map by hand. Skipping the automatic
            // refit here keeps the camera from pulling away from where the user panned.
            if (currentState == StatesMgr.StateEnum.IN_TRIP && !recenterPending) {
                updateJourneyView();
            }
        });

        journeyVehicleSubscription = MelrivioSdkManager.Journey_Mgr.listenJourneyVehicleUpdate(new Consumer<VlgJourneyVehicle>() {
            @Override
            public void accept(VlgJourneyVehicle journeyVehicle) throws Exception {
                // Selecting the vehicle's city also sends a selection to cityListener, which
                // distinctUntilChanged drops if that city is already selected. The marker is built
                // with selected set, so it draws with its selected icon.
                if (!journeyVehicle.isEmpty()) {
                    SelectedCityStore.INSTANCE.selectCity(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getCityId());
                    MarkerData trip = AppUtils.createVehicleMarker(mapManager.mapView.getContext(), journeyVehicle);
                    trip.selected = true;
                    // isStateAllowed returns false only for ON_BOOK or UNKNOWN when station-based
                    // mode is on. In that case the journey vehicle marker is not placed here.
                    if (isStateAllowed(MapController.this, MelrivioSdkManager.States_Mgr.getLastStatus())) {
                        fragment.layersController.setFeatures(MapLayer.JOURNEY_VEHICLE.name(), LayerType.SYMBOL, Arrays.asList(new FeatureModel[]{trip}));
                    }
                    // The camera and layer handling below runs only while a single city is shown,
                    // not in the all-cities overview.
                    if (!SelectedCityStore.INSTANCE.isAllCitiesShown()) {
                        StatesMgr.StateEnum status = MelrivioSdkManager.States_Mgr.getLastStatus();
                        // On a stop-over, the marker is set whatever the station mode. The camera
                        // bounds are removed so the vehicle and user can both be fitted, and the
                        // fit is skipped if the user has panned. Only the icon changes to
                        // RECENTER.
                        if (status.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                            fragment.layersController.setFeatures(MapLayer.JOURNEY_VEHICLE.name(), LayerType.SYMBOL, Arrays.asList(new FeatureModel[]{trip}));
                            mapManager.setCameraBounds((VLGLatLngBounds) null);
                            if (!recenterPending) fitJourneyAndUser();
                            applyCameraAction(MapController.this, CameraAction.RECENTER);
                        } else if (status.equals(StatesMgr.StateEnum.ON_BOOK)) {
                            if (isStateAllowed(MapController.this, MelrivioSdkManager.States_Mgr.getLastStatus())) {
                                fragment.layersController.setFeatures(MapLayer.JOURNEY_VEHICLE.name(), LayerType.SYMBOL, Arrays.asList(new FeatureModel[]{trip}));
                                fragment.layersController.showLayer(MapLayer.JOURNEY_VEHICLE);
                            }
                            if (BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip()) {
                                fragment.layersController.hideLayer(MapLayer.FREE_VEHICLE);
                            } else {
                                fragment.layersController.showLayer(MapLayer.FREE_VEHICLE);
                            }
                            applyCameraAction(MapController.this, CameraAction.LOCATE_ME);
                        }
                    }
                }
            }
        });

        // Handles every city selection on the main thread. The allCities branch shows the
        // overview, the other branch shows one city, and both end by hiding the recenter button.
        Consumer<SelectedCityStore.CitySelection> cityListener = citySelection -> {
            if (citySelection.allCities) {
                List<VlgCity> cities = MelrivioSdkManager.Cities_Mgr.getCities();
                // The overview opens when the city list is null or has two or more entries. With
                // zero or one city, an all-cities request changes nothing except hiding the
                // recenter button at the end.
                if (cities == null || cities.size() >= 2) {
                    // Camera bounds are removed and gestures turned on so the user can move freely
                    // across all cities.
                    this.mapManager.setCameraBounds((VLGLatLngBounds) null);
                    this.mapManager.setScrollEnabled(true);
                    this.mapManager.setZoomEnabled(true);

                    this.mapManager.showCityOverview();
                    // Each emission rebuilds the CITY layer from the given cities. With exactly
                    // one city, the camera centres on it. With several, gestures are locked while
                    // the camera animates over 1500 ms to the bounds of all city centres.
                    citiesSubscription = MelrivioSdkManager.Cities_Mgr.listenAvailableCities(given -> {
                        MapLayersController layers = fragment.layersController;
                        Context context = fragment.getContext();
                        MapManager layersMap = layers.map;
                        List<MarkerData> cityMarkers = new ArrayList<>();
                        for (VlgCity city : given) {
                            cityMarkers.add(MapLayersController.createCityMarker(context, city));
                        }
                        layersMap.layerManager.addLayer(MapLayer.CITY.name(), LayerType.SYMBOL, new ArrayList<>(cityMarkers));
                        // An empty list still replaces the CITY layer with zero markers, but the
                        // camera is left where it is.
                        if (given.isEmpty()) return;
                        VLGLatLngBounds bounds;

                        if (given.size() == 1) {
                            LatLngPoint position = new LatLngPoint(given.get(0).getPosition().getLat(), given.get(0).getPosition().getLon());
                            this.mapManager.centerOn(position);
                        } else {
                            List<LatLngPoint> points = new ArrayList<>();
                            for (VlgCity city : given) {
                                points.add(new LatLngPoint(city.getPosition().getLat(), city.getPosition().getLon()));
                            }
                            bounds = VLGLatLngBounds.fromPoints(points);
                            touchCatchView.setVisibility(View.VISIBLE);
                            this.mapManager.setScrollEnabled(false);
                            this.mapManager.setZoomEnabled(false);

                            this.mapManager.animateCameraToBounds(bounds, 200, 400, 200, 200, 1500, new ForwardingListener(this));
                        }
                    });
                    // Disposes of the eight per-city subscriptions, so the overview gets no
                    // vehicle, parking, state or location updates for the city shown before.
                    CommonUtil.dispose(stateSubscription, locationSubscription, locationAvailableSubscription, gpsStatusSubscription, vehiclesSubscription, selectionSubscription, apiSubscription, parkingsSubscription);

                    // The same "-1" id is passed to Scheduler_Mgr.setMapStatus below, along with
                    // true and the inverse of the hide-while-in-trip setting.
                    AppUtils.saveLastCityId("-1");
                    visibleBounds = null;
                    fragment.layersController.clearLayer(MapLayer.PARKING);
                    fragment.layersController.clearLayer(MapLayer.FREE_VEHICLE);
                    fragment.layersController.clearLayer(MapLayer.JOURNEY_VEHICLE);
                    fragment.layersController.setUserLocation((LatLngPoint) null);
                    updateRecenter(false);
                    fragment.infoPanel.hide();
                    fragment.infoPanel.setSelectionMode(false);
                    AnalyticsTracker.INSTANCE.clearSelection();
                    MelrivioSdkManager.Scheduler_Mgr.setMapStatus("-1", true, !BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip());
                    // Setting this makes the next chosen city move the camera to its centre.
                    cityPending = true;
                }
            } else {
                String selectedCity = citySelection.cityId;
                // A city id the manager does not know leaves the map as it is, apart from hiding
                // the recenter button at the end.
                VlgCity cityShown = MelrivioSdkManager.Cities_Mgr.getCityFromId(selectedCity);
                if (cityShown != null) {
                    LatLngPoint position = new LatLngPoint(cityShown.getPosition().getLat(), cityShown.getPosition().getLon());
                    double latitude = cityShown.getPosition().getLat();
                    double longitude = cityShown.getPosition().getLon();
                    // The city's zoom level is cut to an int here, so a configured 13.7 is used as
                    // 13.
                    int zoomLevel = cityShown.getZoomLevel().intValue();
                    visibleBounds = AppUtils.boundsAround(position, cityShown.getRadius().intValue());
                    // Limits the camera to the box around the city and re-enables gestures, which
                    // the overview animation may have turned off.
                    this.mapManager.setCameraBounds(visibleBounds);
                    this.mapManager.setScrollEnabled(true);
                    this.mapManager.setZoomEnabled(true);
                    this.mapManager.hideCityOverview();

                    // Refreshed before the subscriptions start, because the state handler compares
                    // the first state it receives with this value to decide whether to hide the
                    // recenter button.
                    currentState = MelrivioSdkManager.States_Mgr.getLastStatus();
                    if (cityPending) {
                        // Move camera to chosen city.
                        if (currentState != StatesMgr.StateEnum.IN_TRIP && currentState != StatesMgr.StateEnum.ON_STOP_OVER) {
                            updateRecenter(true);
                            moveCamera(latitude, longitude, zoomLevel);
                        }
                    }

                    // The listeners of a city shown before are stopped before this city's start.
                    CommonUtil.dispose(stateSubscription, locationSubscription, locationAvailableSubscription, gpsStatusSubscription, vehiclesSubscription, selectionSubscription, apiSubscription, parkingsSubscription);
                    // On each state, recenterListener is re-added (addMapListener ignores
                    // duplicates) and the nav click goes back to recenterClick, which undoes the
                    // journey handlers that updateJourneyView and fitJourneyAndUser set. The
                    // button is hidden only when the state really changed. lastState keeps the
                    // previous value for the leave-journey branch.
                    stateSubscription = MelrivioSdkManager.States_Mgr.listenStateUpdate(new Consumer<StatesMgr.StateEnum>() {
                        @Override
                        public void accept(StatesMgr.StateEnum state) {
                            addMapListener(recenterListener);
                            if (!currentState.equals(state)) hideRecenterButton();
                            navButton.setOnClickListener(recenterClick);
                            StatesMgr.StateEnum lastState = currentState;
                            currentState = state;
                            // In trip, the journey vehicle layer is hidden and the camera bounds
                            // are removed, so updateJourneyView can fit points that lie outside
                            // the city box.
                            if (state.equals(StatesMgr.StateEnum.IN_TRIP)) {
                                if (BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip()) {
                                    fragment.layersController.hideLayer(MapLayer.FREE_VEHICLE);
                                } else {
                                    fragment.layersController.showLayer(MapLayer.FREE_VEHICLE);
                                }
                                fragment.layersController.hideLayer(MapLayer.JOURNEY_VEHICLE);
                                MapController.this.mapManager.setCameraBounds((VLGLatLngBounds) null);

                                updateJourneyView();
                                updateCameraIcon(CameraAction.RECENTER);
                            } else if (state.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                                if (BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip()) {
                                    fragment.layersController.hideLayer(MapLayer.FREE_VEHICLE);
                                } else {
                                    fragment.layersController.showLayer(MapLayer.FREE_VEHICLE);
                                }
                                fragment.layersController.showLayer(MapLayer.JOURNEY_VEHICLE);
                                VlgJourneyVehicle journeyVehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
                                if (!journeyVehicle.isEmpty()) {
                                    MarkerData trip = AppUtils.createVehicleMarker(MapController.this.mapManager.mapView.getContext(), journeyVehicle);
                                    trip.selected = true;
                                    fragment.layersController.setFeatures(MapLayer.JOURNEY_VEHICLE.name(), LayerType.SYMBOL, Arrays.asList(new FeatureModel[]{trip}));
                                    MapController.this.mapManager.setCameraBounds((VLGLatLngBounds) null);

                                    fitJourneyAndUser();
                                    updateCameraIcon(CameraAction.RECENTER);
                                }
                            } else if (state.equals(StatesMgr.StateEnum.ON_BOOK)) {
                                VlgJourneyVehicle journeyVehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
                                if (!journeyVehicle.isEmpty()) {
                                    MarkerData trip = AppUtils.createVehicleMarker(MapController.this.mapManager.mapView.getContext(), journeyVehicle);
                                    trip.selected = true;
                                    fragment.layersController.setFeatures(MapLayer.JOURNEY_VEHICLE.name(), LayerType.SYMBOL, Arrays.asList(new FeatureModel[]{trip}));
                                    fragment.layersController.showLayer(MapLayer.JOURNEY_VEHICLE);
                                    if (BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip()) {
                                        fragment.layersController.hideLayer(MapLayer.FREE_VEHICLE);
                                    } else {
                                        fragment.layersController.showLayer(MapLayer.FREE_VEHICLE);
                                    }
                                    updateCameraIcon(CameraAction.LOCATE_ME);
                                }
                            } else if (lastState.equals(StatesMgr.StateEnum.ON_BOOK) || lastState.equals(StatesMgr.StateEnum.IN_TRIP) || lastState.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                                fragment.layersController.hideLayer(MapLayer.JOURNEY_VEHICLE);
                                fragment.layersController.showLayer(MapLayer.FREE_VEHICLE);
                                if (userLocation != null) {
                                    moveCamera(userLocation.latitude, userLocation.longitude, BuildConfigurationUtils.getConfiguration().getMap().getZoom().floatValue());
                                } else {
                                    LatLngPoint position = fragment.mapController.mapManager.getCameraPosition().target;
                                    moveCamera(position.latitude, position.longitude, BuildConfigurationUtils.getConfiguration().getMap().getZoom().floatValue());
                                }
                                updateCameraIcon(CameraAction.LOCATE_ME);
                            } else if (state.equals(StatesMgr.StateEnum.GUEST) || state.equals(StatesMgr.StateEnum.CONNECTED)) {
                                fragment.layersController.showLayer(MapLayer.FREE_VEHICLE);
                                fragment.layersController.hideLayer(MapLayer.JOURNEY_VEHICLE);
                            }
                            // Parking labels depend on the state (free spots during a journey,
                            // vehicle count otherwise), so the parkings are redrawn after every
                            // state.
                            loadCityParkings(cityShown);
                        }
                    });

                    // Two listeners subscribe to the same availability stream, each kept in its
                    // own Disposable so both are disposed of with the city.
                    locationAvailableSubscription = MelrivioSdkManager.Locator_Mgr.listenLocationAvailable(new LocationAvailabilityListener(this));

                    gpsStatusSubscription = MelrivioSdkManager.Locator_Mgr.listenLocationAvailable(new PositionOnboardingConsumer(this));

                    // While location is unavailable, the user marker is removed but userLocation
                    // keeps its last value. Otherwise the point is created once and changed in
                    // place, and refreshForState moves the camera unless the user has panned.
                    locationSubscription = MelrivioSdkManager.Locator_Mgr.listenLocationUpdate(location -> {
                        if (!MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
                            fragment.layersController.setUserLocation((LatLngPoint) null);
                            return;
                        }

                        if (userLocation == null) {
                            userLocation = new LatLngPoint();
                        }
                        userLocation.latitude = location.getLatitude();
                        userLocation.longitude = location.getLongitude();
                        fragment.layersController.setUserLocation(userLocation);
                        refreshForState(zoomedToJourney);
                    });

                    // In trip with free vehicles hidden, or on a stop-over, updates are dropped
                    // and the free-vehicle layer keeps whatever it last showed.
                    vehiclesSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehicles(new Consumer<List<VlgVehicle>>() {
                        @Override
                        public void accept(List<VlgVehicle> vehicles) {
                            if ((currentState.equals(StatesMgr.StateEnum.IN_TRIP) && BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip()) || currentState.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                                return;
                            }
                            AnalyticsTracker.Selection details = AnalyticsTracker.INSTANCE.currentSelection;

                            // Starts as true when the selection is not a vehicle, so only a
                            // selected vehicle that has disappeared from the list clears the
                            // selection.
                            boolean relatedVehicleFound = !details.isVehicle();
                            for (VlgVehicle vehicleShown : vehicles) {
                                if (details.isVehicle() && vehicleShown.getId().contentEquals(details.id)) {
                                    relatedVehicleFound = true;
                                    break;
                                }
                            }

                            if (!relatedVehicleFound) AnalyticsTracker.INSTANCE.clearSelection();

                            // showFreeVehicles reads the current selection, so it must run after
                            // the possible clearSelection above for the stale selected marker to
                            // be dropped.
                            showFreeVehicles(vehicles);

                            loadCityParkings(cityShown);
                        }
                    });

                    selectionSubscription = AnalyticsTracker.INSTANCE.listenSelection(selected -> {
                        // When nothing is selected outside a journey, the info panel stays open
                        // only if the city has exactly one service. During a journey it is always
                        // shown.
                        if (selected.isEmpty()) {
                            StatesMgr.StateEnum lastStatus = MelrivioSdkManager.States_Mgr.getLastStatus();
                            if (!lastStatus.equals(StatesMgr.StateEnum.IN_TRIP) && !lastStatus.equals(StatesMgr.StateEnum.ON_STOP_OVER) && !lastStatus.equals(StatesMgr.StateEnum.ON_BOOK)) {
                                if (cityShown.getServices() != null && cityShown.getServices().size() == 1) {
                                    fragment.infoPanel.show();
                                } else {
                                    fragment.infoPanel.hide();
                                }
                                fragment.infoPanel.setSelectionMode(false);
                            } else {
                                fragment.infoPanel.show();
                            }

                            fragment.layersController.map.clearSelection();
                            // With parking features on, the last vehicle list is redrawn, so no
                            // marker keeps the selected icon after the selection is cleared.
                            if (BuildConfigurationUtils.getConfiguration().getFeatures().getParkingAdditionalFeaturesEnabled()) {
                                showFreeVehicles(MelrivioSdkManager.VehiclesFilter_Mgr.getLastVehiclesList());
                            }
                        } else if (selected.isParking()) {
                            fragment.infoPanel.setSelectionMode(true);
                            fragment.layersController.map.selectFeature(selected.id);
                            VlgParking selectedParking = MelrivioSdkManager.Parkings_Mgr.getParkingFromId(selected.id);
                            // An unknown parking id still highlights the feature and switches
                            // selection mode on, but the camera does not move.
                            if (selectedParking != null) {
                                LatLngPoint centerPoint = new LatLngPoint(selectedParking.getLat(), selectedParking.getLon());
                                fragment.centerOn(centerPoint);
                            }
                        } else {
                            // Selections that are neither parking nor vehicle return here, before
                            // updateRecenter at the end.
                            if (!selected.isVehicle()) return;
                            fragment.infoPanel.setSelectionMode(true);
                            // During a trip or stop-over, vehicle taps turn selection mode on but
                            // neither highlight the vehicle nor move the camera.
                            if (currentState.equals(StatesMgr.StateEnum.IN_TRIP) || currentState.equals(StatesMgr.StateEnum.ON_STOP_OVER))
                                return;
                            // Outside a booking, the selected vehicle's home zone is loaded. With
                            // parking features on, a vehicle parked in a parking centres the
                            // camera on that parking with nothing highlighted, and returns before
                            // updateRecenter.
                            if (!currentState.equals(StatesMgr.StateEnum.ON_BOOK)) {
                                VlgVehicle selectedVehicle2 = MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(selected.id);
                                if (selectedVehicle2 != null) {
                                    loadHomeZone(selectedVehicle2.getServiceId());

                                    if (BuildConfigurationUtils.getConfiguration().getFeatures().getParkingAdditionalFeaturesEnabled()) {
                                        VlgParking parkingVehicle = MelrivioSdkManager.Parkings_Mgr.getParkingFromVehicleId(selected.id);
                                        if (parkingVehicle != null) {
                                            fragment.layersController.map.clearSelection();
                                            LatLngPoint parkingCenter = new LatLngPoint(parkingVehicle.getLat(), parkingVehicle.getLon());
                                            fragment.centerOn(parkingCenter);
                                            return;
                                        }
                                    }
                                }
                            }
                            fragment.layersController.map.selectFeature(selected.id);
                            VlgVehicle selectedVehicle = MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(selected.id);
                            if (selectedVehicle != null) {
                                LatLngPoint centerPoint = new LatLngPoint(selectedVehicle.getLat(), selectedVehicle.getLon());
                                fragment.centerOn(centerPoint);
                            }
                        }
                        // After a handled selection has moved the camera, this shows the nav
                        // button, provided the user is inside the city box.
                        updateRecenter(false);
                    });

                    apiSubscription = GeocodeStore.instance.listen(response -> {
                        // The status must equal "Ok" exactly. The first result's address is then
                        // shown, and any other status clears the address.
                        if (((GeocodeResponse) response).status.contentEquals("Ok")) {
                            fragment.infoPanel.setAddress(((GeocodeResult) ((GeocodeResponse) response).results.get(0)).address);
                        } else {
                            fragment.infoPanel.setAddress(null);
                        }
                    });

                    parkingsSubscription = MelrivioSdkManager.Parkings_Mgr.listenParkings(new Consumer<List<VlgParking>>() {
                        @Override
                        public void accept(List<VlgParking> vlgParkings) {
                            loadCityParkings(cityShown);
                        }
                    });

                    this.mapManager.setCameraMoveListener(new MapMoveHandler(this));

                    // Does nothing unless followEnabled is set. When the camera settles at a zoom
                    // no greater than the city zoom minus one, the map either opens the overview
                    // (more than one city and no journey) or snaps back to the city. For example,
                    // a city zoom of 13 gives a limit of 12, so stopping at 12.0 triggers this and
                    // stopping at 12.5 does not.
                    this.mapManager.setCameraIdleListener(() -> {
                        if (!followEnabled) return;
                        addOverlay();

                        if (this.mapManager.getCameraPosition().zoom > cityShown.getZoomLevel().intValue() - 1) return;

                        VlgJourney journey = MelrivioSdkManager.Journey_Mgr.getJourney();
                        if (MelrivioSdkManager.Cities_Mgr.getCities().size() > 1 && journey.isEmpty()) {
                            SelectedCityStore.INSTANCE.showAllCities();
                        } else if (journey.getStatus() != VlgJourney.JourneyStatus.IN_TRIP && journey.getStatus() != VlgJourney.JourneyStatus.ON_STOP_OVER) {
                            moveCamera(cityShown.getPosition().getLat(), cityShown.getPosition().getLon(), cityShown.getZoomLevel().intValue());
                        }
                    });

                    // A single city is now shown, so the city markers stream is stopped and its
                    // layer cleared.
                    CommonUtil.dispose(citiesSubscription);
                    fragment.layersController.clearLayer(MapLayer.CITY);
                    fragment.infoPanel.setSelectionMode(true);
                    loadCityParkings(cityShown);

                    // With a single service, its home zone is loaded right away. Otherwise a home
                    // zone loads only when a vehicle is selected.
                    if (cityShown.getServices() != null && cityShown.getServices().size() == 1) {
                        loadHomeZone(cityShown.getServices().get(0).getId());
                    }
                    MelrivioSdkManager.Scheduler_Mgr.setMapStatus(selectedCity, false, !BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip());

                    // Saved as the last city, and cityPending is cleared so later selections of
                    // this city do not move the camera again.
                    AppUtils.saveLastCityId(cityShown.getId());
                    cityPending = false;
                }
            }

            hideRecenterButton();
        };
        // distinctUntilChanged drops a selection equal to the previous one, so selecting the city
        // already shown does not restart its subscriptions.
        cityEventSubscription = SelectedCityStore.INSTANCE.selections.observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(cityListener);

        // firstLaunch starts true, so this runs once per controller. The camera jumps without
        // animation to the configured default, then a city is picked: the only one if there is
        // one, otherwise the journey vehicle's city and then the first city whose box contains the
        // user.
        if (firstLaunch) {
            firstLaunch = false;
            Configuration config = BuildConfigurationUtils.getConfiguration();
            LatLngPoint position = new LatLngPoint(config.getMap().getLatitude(), config.getMap().getLongitude());
            CameraPosition target = new CameraPosition(position, config.getMap().getZoom().floatValue());
            this.mapManager.moveCamera(target);
            List<VlgCity> cities = MelrivioSdkManager.Cities_Mgr.getCities();
            boolean cityLoaded = false;
            if (!cities.isEmpty()) {
                if (cities.size() == 1) {
                    cityLoaded = true;
                    SelectedCityStore.INSTANCE.selectCity(cities.get(0).getId());
                } else {
                    // With several cities and an active journey and vehicle, the vehicle's city is
                    // selected. cityLoaded is not set here, so the check after the block still
                    // decides whether showAllCities is called.
                    if (!MelrivioSdkManager.Journey_Mgr.getJourney().isEmpty() && !MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().isEmpty()) {
                        SelectedCityStore.INSTANCE.selectCity(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getCityId());
                    }

                    if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
                        Location last_loc = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                        LatLngPoint location = new LatLngPoint(last_loc.getLatitude(), last_loc.getLongitude());
                        for (VlgCity city : cities) {
                            VLGLatLngBounds cityBound = AppUtils.boundsAround(new LatLngPoint(city.getPosition().getLat(), city.getPosition().getLon()), city.getRadius().intValue());
                            if (cityBound.contains(location)) {
                                SelectedCityStore.INSTANCE.selectCity(city.getId());
                                cityLoaded = true;
                                break;
                            }
                        }
                    } else {
                        // When location is not yet available, one retry runs after 2 seconds on
                        // this thread's Handler. It reads the cities again and selects the first
                        // one containing the user. It does not touch cityLoaded, because the
                        // overview has already been requested by then.
                        int seconds = 2;
                        new Handler().postDelayed(() -> {
                            List<VlgCity> innerCities = MelrivioSdkManager.Cities_Mgr.getCities();
                            if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable() && !innerCities.isEmpty()) {
                                Location last_loc = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                                LatLngPoint location = new LatLngPoint(last_loc.getLatitude(), last_loc.getLongitude());
                                for (VlgCity city : innerCities) {
                                    VLGLatLngBounds cityBound = AppUtils.boundsAround(new LatLngPoint(city.getPosition().getLat(), city.getPosition().getLon()), city.getRadius().intValue());
                                    if (cityBound.contains(location)) {
                                        SelectedCityStore.INSTANCE.selectCity(city.getId());
                                        break;
                                    }
                                }
                            }
                        }, seconds * 1000);
                    }
                }
            }
            // cityLoaded is set only in the single-city case or when the user's location fell
            // inside a city box.
            if (!cityLoaded) {
                SelectedCityStore.INSTANCE.showAllCities();
            }

        }

        credentialSubscription = MelrivioSdkManager.Credentials_Mgr.listenActiveCredential(new Consumer<VlgCredentials>() {
            @Override
            public void accept(VlgCredentials vlgCredentials) throws Exception {
                // A signed-out user loses the info panel and selection mode. The selection itself
                // is cleared only when the QR feature is off. A signed-in user gets the QR button
                // recomputed with the same rule as the journey listener.
                if (!MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
                    fragment.infoPanel.setSelectionMode(false);
                    fragment.infoPanel.hide();
                    if (!BuildConfigurationUtils.getConfiguration().getFeatures().getQrCodeEnabled()) {
                        AnalyticsTracker.INSTANCE.clearSelection();
                    }
                } else {
                    boolean showQRCode = !AutoEndTripManager.getInstance().getJourney().isOnBooking() && !AutoEndTripManager.getInstance().getJourney().isInTrip();
                    qrButton.setVisibility(showQRCode && BuildConfigurationUtils.getConfiguration().getFeatures().getQrCodeEnabled() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Returns false only when station-based mode is on and the state is ON_BOOK or UNKNOWN. For
     * example, IN_TRIP always returns true, and ON_BOOK returns true when station-based mode is
     * off.
     */
    public final boolean isStationModeAllowed(StatesMgr.StateEnum state) {
        return !((state == StatesMgr.StateEnum.ON_BOOK || state == StatesMgr.StateEnum.UNKNOWN)
                && BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled());
    }

    /**
     * The first eight are the per-city group that is always disposed of together. The remaining
     * six are set elsewhere in this class and are managed one by one.
     */
    public Disposable stateSubscription, locationSubscription, locationAvailableSubscription, gpsStatusSubscription, vehiclesSubscription, selectionSubscription, apiSubscription, parkingsSubscription, journeySubscription, citiesSubscription, cityEventSubscription, freeVehiclesSubscription, journeyVehicleSubscription, credentialSubscription;

    /**
     * Filled by HomeZoneLoader on a background thread with a world-covering rectangle as the first
     * ring, followed by the home zone's rings.
     */
    public GeoPolygon zoneArea = new GeoPolygon();
    /**
     * Id of the overlay circle currently on the map, or null when there is none. removeOverlay
     * checks it with TextUtils.isEmpty.
     */
    public String overlayId;

    /**
     * Removes the overlay circle while the camera moves and draws it again, at the new camera
     * target, once the camera is idle.
     */
    public final MapGestureListener idleListener = new MapGestureListener() {
        @Override
        public void onIdle() {
            addOverlay();
        }

        @Override
        public void onMoveStarted() {
            removeOverlay();
        }

        @Override
        public void onMove() {

        }
    };

    /**
     * Any camera move start sets recenterPending, which stops refreshForState and the journey
     * handlers from moving the camera. It then calls updateRecenter(false), which leaves the nav
     * button visible only if the user is inside the city box or a journey is running.
     */
    public final MapGestureListener recenterListener = new MapGestureListener() {
        @Override
        public void onIdle() {
            addOverlay();
        }

        @Override
        public void onMoveStarted() {
            recenterPending = true;
            zoomedToJourney = false;
            navButton.setVisibility(View.VISIBLE);
            updateRecenter(false);
        }

        @Override
        public void onMove() {

        }
    };

    /**
     * contains compares with equals, so adding the same listener object twice registers it only
     * once with the map manager.
     */
    public void addMapListener(MapGestureListener listener) {
        if (mapListeners.contains(listener)) return;
        mapManager.listeners.gestureListeners.add(listener);
        mapListeners.add(listener);
    }

    /**
     * A null listener, or an empty local list, returns before touching the map manager's list.
     */
    public void removeMapListener(MapGestureListener listener) {
        if (listener == null || mapListeners.size() <= 0) return;
        List<MapGestureListener> gestureListeners = mapManager.listeners.gestureListeners;
        if (gestureListeners != null) {
            gestureListeners.remove(listener);
        }
        mapListeners.remove(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        if (listener == null || cameraListeners.size() <= 0) return;
        List<CameraListener> registered = mapManager.listeners.cameraListeners;
        if (registered != null) {
            registered.remove(listener);
        }
        cameraListeners.remove(listener);
    }

    /**
     * The listener is recorded locally even when the map manager's list is null, so a later add of
     * the same listener is skipped.
     */
    public void addCameraListener(CameraListener listener) {
        if (cameraListeners.contains(listener)) return;
        List<CameraListener> registered = mapManager.listeners.cameraListeners;
        if (registered != null) {
            registered.add(listener);
        }
        cameraListeners.add(listener);
    }

    public void removeOverlayListener(OverlayListener listener) {
        if (listener == null || overlayListeners.size() <= 0) return;
        List<OverlayListener> registered = mapManager.listeners.overlayListeners;
        if (registered != null) {
            registered.remove(listener);
        }
        overlayListeners.remove(listener);
    }

    /**
     * The camera idle handler does nothing while this is false. overlayActive, in the same way,
     * controls whether addOverlay draws anything.
     */
    public boolean followEnabled = false;
    public boolean overlayActive = false;
    public float overlayRadius = 50;

    /**
     * updateRecenter(true) centres on the user, hides the button and sets zoomedToJourney. It does
     * nothing visible when the user is outside the city box outside a journey.
     */
    public View.OnClickListener recenterClick = v -> {
        updateRecenter(true);
        AppUtils.trackAnalyticsEvent("ui_action", "center_user", null);
    };

    /**
     * Passed to the overlay circle as its x and y offsets in addOverlay.
     */
    public int anchorX, anchorY;

    public boolean firstLaunch = true;

    /**
     * Set by recenterListener when the camera starts moving, and cleared only by
     * hideRecenterButton. While it is set, refreshForState and the journey listener leave the
     * camera alone.
     */
    public boolean recenterPending = false;

    /**
     * Clearing recenterPending here is what lets automatic camera moves resume after the user has
     * panned.
     */
    public final void hideRecenterButton() {
        recenterPending = false;
        navButton.setVisibility(View.GONE);
    }

    public final void refreshCamera() {
        // Uses zoomedToJourney so that the camera refreshes in the same mode the last recenter
        // left it in.
        refreshForState(zoomedToJourney);
    }

    public View.OnClickListener qrClick = QrScannerClickListener.INSTANCE;

    public final FeatureClickListener markerClickListener = new FeatureClickListener() {
        @Override
        public void onFeaturesClick(List<ClickResult> points) {
            // The chosen feature's "type" property selects the action. During a booking, trip or
            // stop-over, tapping a free vehicle clears the selection instead of selecting it.
            ClickResult clickResult = selectTopmostFeature(points);
            switch (clickResult.properties.get("type").toString()) {
                case "FREE_VEHICLE":
                    if (currentState.equals(StatesMgr.StateEnum.ON_BOOK) || currentState.equals(StatesMgr.StateEnum.IN_TRIP) || currentState.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                        AnalyticsTracker.INSTANCE.clearSelection();
                    } else {
                        AnalyticsTracker.INSTANCE.selectVehicle(clickResult.entityId);
                    }
                    break;
                case "CITY":
                    SelectedCityStore.INSTANCE.selectCity(clickResult.entityId);
                    break;
                case "PARKING":
                    AnalyticsTracker.INSTANCE.selectParking(clickResult.entityId);
                    break;
                case "JOURNEY_VEHICLE":
                    AnalyticsTracker.INSTANCE.clearSelection();
                    break;
            }
        }
    };

    /**
     * Registered in attach as a map click handler, so a tap on empty map space always clears the
     * current selection, whatever the sheet is doing.
     */
    public final MapClickListener sheetHideListener = new MapClickListener() {
        @Override
        public void onMapClick(LatLngPoint target) {
            BottomSheetListener listener = sheetListener;
            if (listener != null) {
                BottomSheetScheduleTripFragment scheduleFragment = (BottomSheetScheduleTripFragment) listener;
                // An expanded sheet is closed. In any other state the map gestures are turned back
                // on. The selection is cleared either way.
                if (scheduleFragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    scheduleFragment.closeSheet();
                } else {
                    scheduleFragment.mapController.mapManager.setZoomEnabled(true);
                    scheduleFragment.mapController.mapManager.setScrollEnabled(true);
                }
            }
            AnalyticsTracker.INSTANCE.clearSelection();
        }
    };

    // The reference type is the type of the first feature and is not updated while scanning.
    public final ClickResult selectTopmostFeature(List<ClickResult> features) {
        // An empty list yields null. Otherwise the first feature starts as the pick, and its type
        // is the reference for the whole loop.
        if (features.isEmpty()) return null;
        ClickResult topFeature = features.get(0);
        String topType = topFeature.properties.get("type").toString();
        for (ClickResult feature : features) {
            String newType = feature.properties.get("type").toString();
            // Priority is checked only against the first feature's type. For [PARKING,
            // FREE_VEHICLE], the vehicle replaces the parking, but for [FREE_VEHICLE, PARKING] the
            // vehicle stays. A CITY anywhere always replaces the pick, and USER_POS or unknown
            // types never do.
            switch (newType) {
                case "CITY":
                    topFeature = feature;
                    continue;
                case "JOURNEY_VEHICLE":
                    if (topType.contentEquals("CITY"))
                        continue;
                    topFeature = feature;
                    continue;
                case "PARKING":
                    if (topType.contentEquals("CITY") || topType.contentEquals("JOURNEY_VEHICLE") || topType.contentEquals("FREE_VEHICLE"))
                        continue;
                    topFeature = feature;
                    continue;
                case "FREE_VEHICLE":
                    if (topType.contentEquals("CITY") || topType.contentEquals("JOURNEY_VEHICLE"))
                        continue;
                    topFeature = feature;
                    continue;
                case "USER_POS":
                default:
                    continue;
            }
        }
        return topFeature;
    }

    public final void moveCamera(double latitude, double longitude, float zoom) {
        CameraPosition target = new CameraPosition(new LatLngPoint(latitude, longitude), zoom);
        // When the camera already equals the target, nothing happens. That keeps the touch catcher
        // from being shown with no animation whose end would hide it again.
        if (!mapManager.getCameraPosition().equals(target)) {

            touchCatchView.setVisibility(View.VISIBLE);
            mapManager.setScrollEnabled(false);
            mapManager.setZoomEnabled(false);

            // Gestures stay off until onCameraAnimationFinished turns them back on.
            mapManager.animateCamera(target, 1500, new ForwardingListener(this));
        }
    }

    public boolean zoomedToJourney = false;

    /**
     * Does nothing once the user has panned. In trip it refits to the journey, on a stop-over it
     * fits the vehicle and user, and otherwise it re-runs updateRecenter with the given flag.
     */
    public final void refreshForState(boolean zoomed) {
        if (recenterPending) return;
        if (currentState == StatesMgr.StateEnum.IN_TRIP) {
            updateJourneyView();
        } else if (currentState == StatesMgr.StateEnum.ON_STOP_OVER) {
            fitJourneyAndUser();
        } else {
            updateRecenter(zoomed);
        }
    }

    public void loadHomeZone(String serviceId) {
        // Runs on the shared thread pool, so several loads can overlap, and each one replaces
        // zoneArea's rings when it finishes.
        new HomeZoneLoader(serviceId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceId);
    }

    /**
     * Builds the home-zone polygons off the main thread, then fetches theme settings on the main
     * thread and hands ThemesCallback this loader and the two resolved colours.
     */
    public class HomeZoneLoader extends AsyncTask<String, Void, Boolean> {
        /**
         * zonePolygons holds the world rectangle plus the zone rings, while zoneOutlines holds
         * only the zone rings. Both lists share the same ring objects.
         */
        public List<List<LatLngPoint>> zonePolygons;
        public List<List<LatLngPoint>> zoneOutlines;
        public String zoneId;

        public HomeZoneLoader(String zoneId) {
            this.zoneId = zoneId;
        }

        public MapController owner() {
            return MapController.this;
        }

        @Override
        public Boolean doInBackground(String... params) {
            HomeZonesManager homeZones = MelrivioSdkManager.HomeZones_Mgr;
            boolean homezoneLoaded = false;
            // With no home zone for the service, or with coordinates that fail to parse, the
            // result is false and onPostExecute hides the info panel.
            VlgHomeZone homeZone = homeZones.getHomezoneFromServiceId(params[0]);
            if (homeZone != null) {
                try {
                    // polygon covering the whole world, followed by the rings of the home zone
                    zonePolygons = GeoPolygon.fromGeoJson("{\"type\":\"Polygon\",\"coordinates\":[[[180,90],[180,-90],[-180,-90],[-180,90],[180,90]]]}").rings;
                    zoneOutlines = new ArrayList<>();
                    for (List<LatLngPoint> zoneOutline : GeoPolygon.fromGeoJson(homeZone.getCoordinates()).rings) {
                        zonePolygons.add(zoneOutline);
                        zoneOutlines.add(zoneOutline);
                    }

                    // Changes the shared zoneArea from the worker thread, before onPostExecute
                    // runs.
                    zoneArea.setRings(zonePolygons);
                    homezoneLoaded = true;
                } catch (JSONException e) {
                    // an unreadable home zone leaves nothing loaded
                }
            }
            return homezoneLoaded;
        }

        @Override
        public void onPostExecute(Boolean homezoneLoaded) {
            if (homezoneLoaded) {
                // The colour resources are read on the main thread, after the background work,
                // using the fragment's context.
                int withSelectionColor = ContextCompat.getColor(fragment.getContext(), R.color.poly_line);
                int withOpacityColor = ContextCompat.getColor(fragment.getContext(), R.color.poly_fill);
                MelrivioSdkManager.Api_Mgr.getThemesConfigurations(new ThemesCallback(this, withSelectionColor, withOpacityColor));
            } else {
                fragment.infoPanel.hide();
            }
        }
    }

    /**
     * The first pass checks whether a selected parking is still in the list: if it is, the station
     * sheet is refreshed, otherwise the selection is cleared. The second pass builds one marker
     * per parking.
     */
    public final void showParkings(List<VlgParking> parkings) {
        AnalyticsTracker.Selection details = AnalyticsTracker.INSTANCE.currentSelection;
        boolean relatedParkingFound = !details.isParking();
        for (VlgParking given : parkings) {
            if (!details.isParking() || !given.getId().contentEquals(details.id)) {
                continue;
            }
            if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                MainActivity main = (MainActivity) fragment.getActivity();
                main.refreshStationSheet();
            }
            relatedParkingFound = true;
            break;
        }
        if (!relatedParkingFound) AnalyticsTracker.INSTANCE.clearSelection();

        List<MarkerData> markers = new ArrayList<>();
        for (VlgParking given : parkings) {
            MarkerData source = null;
            if (given != null) {
                // Station mode gives each parking eight icons, one for each mix of open or closed,
                // in trip or not, and selected or not, plus a badge.
                if (BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
                    source = new MarkerData(given.getId());
                    source.latitude = given.getLat();
                    source.longitude = given.getLon();

                    IconSource defIcon = new IconSource(null, R.drawable.station_pin_open_unselected);
                    IconSource defIconSelected = new IconSource(null, R.drawable.station_pin_open_selected);
                    IconSource defTripIcon = new IconSource(null, R.drawable.station_pin_trip_open_unselected);
                    IconSource defTripIconSelected = new IconSource(null, R.drawable.station_pin_trip_open_selected);

                    IconSource closedDefIcon = new IconSource(null, R.drawable.station_pin_closed_unselected);
                    IconSource closedDefIconSelected = new IconSource(null, R.drawable.station_pin_closed_selected);
                    IconSource closedTripIcon = new IconSource(null, R.drawable.station_pin_trip_closed_unselected);
                    IconSource closedTripIconSelected = new IconSource(null, R.drawable.station_pin_trip_closed_selected);

                    source.primaryIcon = defIcon;
                    source.selectedIcon = defIconSelected;
                    source.tripIcon = defTripIcon;
                    source.tripSelectedIcon = defTripIconSelected;

                    source.closedIcon = closedDefIcon;
                    source.closedSelectedIcon = closedDefIconSelected;
                    source.closedTripIcon = closedTripIcon;
                    source.closedTripSelectedIcon = closedTripIconSelected;

                    source.showBadge = true;
                } else {
                    source = new MarkerData(given.getId());
                    source.latitude = given.getLat();
                    source.longitude = given.getLon();

                    IconSource sourceDef = new IconSource(null, R.drawable.img_mapscreen_unselectedparking);
                    IconSource sourceActive = new IconSource(null, R.drawable.img_mapscreen_selectedparking);
                    source.primaryIcon = sourceDef;
                    source.selectedIcon = sourceActive;
                }
                source.properties.put("entity_id", given.getId());
                source.properties.put("type", MapLayer.PARKING.name());
            }
            // A marker is drawn selected only when the current selection is a parking with the
            // same id.
            source.selected = details.isParking() && given.getId().contentEquals(details.id);

            // Labels are added only with parking features or station mode on. During a booking,
            // trip or stop-over, the label shows free spots, and otherwise it shows the number of
            // vehicles, capped at "9+". For example, 7 shows "7" and 12 shows "9+".
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getParkingAdditionalFeaturesEnabled() || BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
                StatesMgr.StateEnum state = MelrivioSdkManager.States_Mgr.getLastStatus();
                if (state.equals(StatesMgr.StateEnum.ON_BOOK) || state.equals(StatesMgr.StateEnum.IN_TRIP) || state.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                    String text2Show = given.getFreeSpots() < 10 ? String.valueOf(given.getFreeSpots()) : "9+";

                    // In station mode, isInTrip and isClosed go into the marker properties
                    // alongside the label, with isClosed being the inverse of getOpenNow.
                    if (BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
                        source.properties.put("isInTrip", true);
                        source.properties.put("isClosed", !given.getOpenNow());
                    }
                    source.label = text2Show;
                    source.labelBackground = null;
                } else {
                    String text2Show = given.getVehicleIds().size() < 10 ? String.valueOf(given.getVehicleIds().size()) : "9+";

                    if (BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
                        source.properties.put("isInTrip", false);
                        source.properties.put("isClosed", !given.getOpenNow());
                    }
                    source.label = text2Show;
                    source.labelBackground = null;
                }
            }
            markers.add(source);
        }

        // The layer receives a copy of the marker list.
        fragment.layersController.setFeatures(MapLayer.PARKING.name(), LayerType.SYMBOL, new ArrayList<>(markers));
    }

    @SuppressLint("CheckResult")
    public final void showFreeVehicles(List<VlgVehicle> vehicles) {
        // An empty list clears the layer at once, without starting a background build.
        if (vehicles.isEmpty()) {
            fragment.layersController.setFeatures(MapLayer.FREE_VEHICLE.name(), LayerType.SYMBOL, new ArrayList<>());
            return;
        }
        AnalyticsTracker.Selection details = AnalyticsTracker.INSTANCE.currentSelection;
        boolean hasParkingFunctionalities = BuildConfigurationUtils.getConfiguration().getFeatures().getParkingAdditionalFeaturesEnabled();
        boolean stationBased = BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled().booleanValue();

        // Disposing of the previous build keeps an older, slower result from overwriting the layer
        // after this newer one.
        if (freeVehiclesSubscription != null) {
            freeVehiclesSubscription.dispose();
            freeVehiclesSubscription = null;
        }
        // The list is copied before the background work starts. Station mode filters out every
        // vehicle, and with parking features on, vehicles inside a parking are dropped because the
        // parking markers represent them.
        freeVehiclesSubscription = Observable.fromIterable(new ArrayList<>(vehicles))
                .filter(given -> !stationBased && (!hasParkingFunctionalities || !MelrivioSdkManager.Parkings_Mgr.containsVehicle(given.getId())))
                .map(given -> {
                    Context context = mapManager.mapView.getContext();
                    MarkerData source = null;
                    if (given != null && !BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
                        source = new MarkerData(given.getId());
                        source.latitude = given.getLat();
                        source.longitude = given.getLon();
                        // The vehicle's icon URL is used as a format string, with the remote path
                        // for the selected or unselected car filled in. Each icon is paired with a
                        // bundled drawable.
                        IconSource sourceDef = new IconSource(String.format(given.getIconUrl(), RemoteIconsPathUtils.getUnselectedCar(context)), R.drawable.img_mapscreen_unselectedcar);
                        IconSource sourceActive = new IconSource(String.format(given.getIconUrl(), RemoteIconsPathUtils.getSelectedCar(context)), R.drawable.img_mapscreen_selectedcar);
                        source.primaryIcon = sourceDef;
                        source.selectedIcon = sourceActive;
                        source.properties.put("entity_id", given.getId());
                        source.properties.put("type", MapLayer.FREE_VEHICLE.name());
                    }
                    // details was read when showFreeVehicles was called, so the selected flag
                    // reflects the selection at call time, not at the time the worker runs.
                    source.selected = details.isVehicle() && given.getId().contentEquals(details.id);
                    // The discount badge needs pricing and discounts enabled and a default pricing
                    // on the vehicle. It is also left off during a booking or stop-over, and in
                    // trip when free vehicles are hidden.
                    if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getEnabled() && BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDiscount() && given.getPricingInfo().getDefaultPricing() != null && !currentState.equals(StatesMgr.StateEnum.ON_BOOK) && (!currentState.equals(StatesMgr.StateEnum.IN_TRIP) ||
                            !BuildConfigurationUtils.getConfiguration().getUi().getHideAvailableVehiclesWhileInTrip()) && !currentState.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                        source.secondaryIcon = new IconSource(R.drawable.img_discount_badge);
                    }
                    return source;
                }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(given -> {
                    fragment.layersController.setFeatures(MapLayer.FREE_VEHICLE.name(), LayerType.SYMBOL, new ArrayList<>(given));
                }, ErrorHandler.INSTANCE);
    }

    /**
     * The nav button is hidden and zoomedToJourney cleared when there is no location, location is
     * unavailable, or the user is outside the city box outside a trip or stop-over. Otherwise,
     * true centres on the user and hides the button, and false only shows it.
     */
    public final void updateRecenter(boolean fitjourney) {
        LatLngPoint location = userLocation;
        if (location == null || !locationAvailable || !((visibleBounds != null && visibleBounds.contains(location)) || currentState == StatesMgr.StateEnum.IN_TRIP || currentState == StatesMgr.StateEnum.ON_STOP_OVER)) {
            navButton.setVisibility(View.GONE);
            zoomedToJourney = false;
        } else {
            if (fitjourney) {
                hideRecenterButton();
                zoomedToJourney = true;
                fragment.centerOn(userLocation);
            } else {
                zoomedToJourney = false;
                navButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void removeOverlay() {
        // Removes both the circle on the map and its entry in circleResults, then clears the id,
        // so calling it twice does nothing the second time.
        if (!TextUtils.isEmpty(overlayId)) {
            LayerManager layerManager = mapManager.layerManager;
            layerManager.removeCircle(overlayId);
            layerManager.circleResults.remove(overlayId);
            overlayId = null;
        }
    }

    public final void addOverlay() {
        // Any existing circle is removed first, so at most one overlay circle is on the map. It is
        // centred on the current camera target.
        if (overlayActive) {
            removeOverlay();
            CircleOptions circle = new CircleOptions();
            circle.center = mapManager.getCameraPosition().target;
            circle.offsetX = anchorX;
            circle.offsetY = anchorY;
            circle.radius = overlayRadius;
            circle.id = mapManager.layerManager.addCircle(circle);
            overlayId = circle.id;
        }
    }

    public interface BottomSheetListener {
    }

    /**
     * Needs a journey vehicle, available location and a user position, and returns silently
     * otherwise. Inside the zone it zooms to the user. Outside, it fits the user together with the
     * nearest ring of the vehicle's home zone.
     */
    public final void updateJourneyView() {
        VlgJourneyVehicle vehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
        if (vehicle.isEmpty() || !locationAvailable || userLocation == null) {
            return;
        }

        if (MelrivioSdkManager.Journey_Mgr.getJourney().isInZone()) {
            CameraPosition cameraPosition = mapManager.getCameraPosition();
            double zoom = BuildConfigurationUtils.getConfiguration().getMap().getInTripZoom().intValue();
            double distance = cameraPosition.target.distanceTo(userLocation);
            // The animation time depends on the distance from the camera target to the user: 2500
            // gives 1000 ms and 25000 gives 4000 ms.
            int time = distance < 10000 ? 1000 : 4000;
            cameraPosition = new CameraPosition(userLocation, (float) zoom);
            mapManager.animateCamera(cameraPosition, time, null);
            zoomedToJourney = true;
        } else {
            List<LatLngPoint> bounds = new ArrayList<>();
            bounds.add(userLocation);

            VlgHomeZone homeZone = MelrivioSdkManager.HomeZones_Mgr.getHomezoneFromServiceId(vehicle.getServiceId());
            GeoPolygon polyZone = null;
            if (homeZone != null) {
                try {
                    // A failed parse prints the stack trace and leaves polyZone null, so only the
                    // user position is fitted.
                    polyZone = GeoPolygon.fromGeoJson(homeZone.getCoordinates());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (polyZone != null) {
                LatLngPoint point = userLocation;
                List<LatLngPoint> closestLine = null;
                List<List<LatLngPoint>> paths = polyZone.rings;
                if (paths != null && !paths.isEmpty()) {
                    double shortestDistance = -1d;
                    // Keeps the ring whose nearest edge is closest to the user. The value -1 marks
                    // that no distance has been found yet.
                    for (List<LatLngPoint> zonePoly : polyZone.rings) {
                        Double distToZone;
                        if (point != null && zonePoly != null) {
                            // shortest distance from the point to the edges of the ring
                            double ringDistance = -1d;
                            int index = 0;
                            // Walks every edge, including the closing one. For a 4-point ring, the
                            // edges are 0-1, 1-2, 2-3 and 3-0, because endIndex wraps to 0.
                            while (index < zonePoly.size()) {
                                LatLngPoint start = zonePoly.get(index);
                                index++;
                                int endIndex = index >= zonePoly.size() ? 0 : index;
                                LatLng target = new LatLng(point.latitude, point.longitude);
                                LatLng segmentStart = new LatLng(start.latitude, start.longitude);
                                LatLng segmentEnd = new LatLng(zonePoly.get(endIndex).latitude, zonePoly.get(endIndex).longitude);
                                double segmentDistance;
                                // When an edge's two ends are the same point, the distance is
                                // measured to that point.
                                if (segmentStart.equals(segmentEnd)) {
                                    segmentDistance = SphericalUtil.computeDistanceBetween(segmentEnd, target);
                                } else {
                                    double targetLat = Math.toRadians(target.latitude);
                                    double targetLng = Math.toRadians(target.longitude);
                                    double startLat = Math.toRadians(segmentStart.latitude);
                                    double startLng = Math.toRadians(segmentStart.longitude);
                                    double endLat = Math.toRadians(segmentEnd.latitude);
                                    double endLng = Math.toRadians(segmentEnd.longitude);
                                    double deltaLat = endLat - startLat;
                                    double deltaLng = endLng - startLng;
                                    // The projection factor is computed on the flat radian
                                    // coordinates, clamped to the edge ends, and the foot point is
                                    // interpolated in degrees. For example, start (0,0), end (0,2)
                                    // and user (1,1) give 0.5, so the foot is (0,1), about one
                                    // degree of latitude away.
                                    double projection = ((targetLng - startLng) * deltaLng + (targetLat - startLat) * deltaLat)
                                            / (deltaLng * deltaLng + deltaLat * deltaLat);
                                    if (projection <= 0.0) {
                                        segmentDistance = SphericalUtil.computeDistanceBetween(target, segmentStart);
                                    } else if (projection >= 1.0) {
                                        segmentDistance = SphericalUtil.computeDistanceBetween(target, segmentEnd);
                                    } else {
                                        segmentDistance = SphericalUtil.computeDistanceBetween(target,
                                                new LatLng(segmentStart.latitude + (segmentEnd.latitude - segmentStart.latitude) * projection, segmentStart.longitude + (segmentEnd.longitude - segmentStart.longitude) * projection));
                                    }
                                }
                                // The value -1 marks the first edge, so the first segment distance
                                // always becomes the ring's starting minimum.
                                if (ringDistance == -1d || segmentDistance < ringDistance) {
                                    ringDistance = segmentDistance;
                                }
                            }
                            distToZone = ringDistance;
                        } else {
                            distToZone = null;
                        }
                        if (distToZone != null && (shortestDistance == -1 || distToZone < shortestDistance)) {
                            shortestDistance = distToZone;
                            closestLine = zonePoly;
                        }
                    }
                }
                if (closestLine != null) {
                    bounds.addAll(closestLine);
                }
            }

            // Includes every point of the nearest ring, so the whole ring comes into view with the
            // user, not only its nearest edge.
            VLGLatLngBounds bound = VLGLatLngBounds.fromPoints(bounds);
            // The second padding adds 200 to the bottom sheet's peek height.
            fragment.showBounds(bound, 200, MainActivity.bottomSheetBehavior.getPeekHeight() + 200);
        }
        // After fitting, the nav button is hidden and its click refits the journey. The next state
        // emission restores recenterClick.
        hideRecenterButton();
        navButton.setOnClickListener(v -> {
            updateJourneyView();
        });
    }

    public final void updateCameraIcon(CameraAction action) {
        switch (action) {
            case LOCATE_ME:
                navButton.setImageResource(R.drawable.img_mapscreen_arrow);
                break;
            case RECENTER:
                navButton.setImageResource(R.drawable.ic_center);
                break;
        }
    }

    /**
     * Fits the journey vehicle and, when the user is inside the city box, the user. A single point
     * is centred on, and two points are fitted with the same paddings as updateJourneyView.
     */
    public final void fitJourneyAndUser() {
        List<LatLngPoint> points = new ArrayList<>();
        VlgJourneyVehicle vehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
        if (!vehicle.isEmpty()) {
            LatLngPoint point = new LatLngPoint(vehicle.getLat(), vehicle.getLon());
            points.add(point);
        }
        if (userLocation != null && visibleBounds.contains(userLocation)) points.add(userLocation);
        hideRecenterButton();
        // Re-points the nav button so a tap repeats this fit, until the state handler restores
        // recenterClick.
        navButton.setOnClickListener(v -> {
            fitJourneyAndUser();
        });
        int top = MainActivity.bottomSheetBehavior.getPeekHeight() + 200;
        if (points.size() == 1) {
            fragment.centerOn(points.get(0));
        } else {
            VLGLatLngBounds bounds = VLGLatLngBounds.fromPoints(points);
            fragment.showBounds(bounds, 200, top);
        }
    }

    /**
     * If the parkings for this city are already up to date, they are gathered per service and
     * filtered, then drawn. Otherwise they are fetched for the city, filtered and drawn. A failed
     * fetch is ignored and the parking layer keeps its markers.
     */
    public final void loadCityParkings(VlgCity city) {

        if (ParkingsManager.getInstance().isParkingAlreadyUpdated(city.getId())) {
            List<String> serviceIds = new ArrayList<>();
            for (VlgCityService service : city.getServices()) {
                serviceIds.add(service.getId());
            }
            List<VlgParking> parkings = new ArrayList<>();
            for (String serviceId : serviceIds) {
                parkings.addAll(MelrivioSdkManager.Parkings_Mgr.getParkingsFromServiceId(serviceId));
            }
            // The vehicle filter is applied to parkings in both paths, so the labels and marker
            // set match the active vehicle filters.
            parkings = MelrivioSdkManager.VehiclesFilter_Mgr.applyToParking(parkings);
            showParkings(parkings);
        } else {
            HomeZonesService.getInstance().getHomeZonesDetails(city.getId(), BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled(), new ApiCallback<List<VlgParking>>() {

                @Override
                public void onSuccess(List<VlgParking> parkings) {
                    showParkings(MelrivioSdkManager.VehiclesFilter_Mgr.applyToParking(parkings));
                }

                @Override
                public void onFailure(VlgErrorsEnum error) {
                }
            });
        }
    }

}
