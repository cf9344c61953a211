package com.melrivio.carshare.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetScheduleTripFragment;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.maps.multimap.common.model.VLGLatLngBounds;

import java.util.List;

import app.ParentSheet;
import app.map.GeocodeStore;
import app.map.LatLngPoint;
import app.map.LayerContext;
import app.map.LayerManager;
import app.map.MapController;
import app.map.MapLayersController;
import app.map.MapManager;
import app.map.MapReadyListener;
import app.map.OnboardingStep;

/**
 * The main screen's map: the city's vehicles, parkings and zones that MapController draws, an
 * info panel with the address of what is selected, and the map's own buttons.
 */
public class MapFragment extends Fragment {
    /** The info panel under the map's buttons: shown with a selection, with its address. */
    public class InfoPanel {
        public void show() {
            infoView.setVisibility(View.VISIBLE);
        }

        public void hide() {
            infoView.setVisibility(View.GONE);
        }

        public void setSelectionMode(boolean selection) {
            infoView.setSelected(selection);
        }

        public void setAddress(String address) {
            addressView.setText(address);
            addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        }
    }

    /** Told when a hint of the map's, such as the one asking for the user's position, shows or goes; nothing follows it. */
    public static class Onboarding {
        public void markShown(OnboardingStep step) {
        }

        public void markHidden(OnboardingStep step) {
        }
    }

    public final MapController mapController = new MapController(this);
    public final InfoPanel infoPanel = new InfoPanel();
    public final Onboarding onboarding = new Onboarding();
    public MapLayersController layersController;
    public MapView mapView;
    public View infoView;
    public TextView addressView;
    public View loadingView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = view.findViewById(R.id.map_view);
        infoView = view.findViewById(R.id.map_info_panel);
        addressView = view.findViewById(R.id.map_info_address);
        loadingView = view.findViewById(R.id.map_loading);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this::onMapLoaded);
        return view;
    }

    private void onMapLoaded(MapboxMap map) {
        map.setStyle(BuildConfigurationUtils.getConfiguration().getMapbox().getStyle(), (Style style) -> {
            LayerManager layerManager = new LayerManager(new LayerContext(getContext()), mapView, map, style);
            MapManager mapManager = new MapManager(mapView, map, layerManager);
            layersController = new MapLayersController(mapManager);
            mapController.attach(mapManager);
            hideLoading();
            notifyHost();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        notifyHost();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /** The controller's listeners go with the map, so that none of them draws on a map that is gone. */
    @Override
    public void onDestroyView() {
        MapController c = mapController;
        CommonUtil.dispose(c.stateSubscription, c.locationSubscription, c.locationAvailableSubscription, c.gpsStatusSubscription,
                c.vehiclesSubscription, c.selectionSubscription, c.apiSubscription, c.parkingsSubscription, c.journeySubscription,
                c.citiesSubscription, c.cityEventSubscription, c.freeVehiclesSubscription, c.journeyVehicleSubscription, c.credentialSubscription);
        mapView.onDestroy();
        super.onDestroyView();
    }

    /** The host gets the map each time this screen comes back, once the map is loaded. */
    private void notifyHost() {
        if (mapController.mapManager != null && getActivity() instanceof MapReadyListener) {
            ((MapReadyListener) getActivity()).onMapReady(mapController.mapManager);
        }
    }

    /** Centres the map on a point and looks up its address for the info panel. */
    public void centerOn(LatLngPoint point) {
        mapController.mapManager.centerOn(point);
        GeocodeStore.instance.lookup(point);
    }

    public void showBounds(VLGLatLngBounds bounds, int padding, int top) {
        mapController.mapManager.animateCameraToBounds(bounds, padding, top, padding, padding, 1000, null);
    }

    /** The map's own buttons give way to a sheet that needs the room. */
    public void setControlsVisible(boolean visible) {
        getActivity().findViewById(R.id.map_controls).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The map's highlight of what was selected goes; the selection itself is the screen's. */
    public void resetSelection() {
        if (mapController.mapManager != null) mapController.mapManager.clearSelection();
    }

    public void enableMapInteraction() {
        mapController.mapManager.setScrollEnabled(true);
        mapController.mapManager.setZoomEnabled(true);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** Whether the user already has as many scheduled trips as may be booked: one upcoming trip. */
    public static boolean hasTripLimit(MapFragment fragment, List<?> scheduledTrips) {
        for (Object trip : scheduledTrips) {
            if (((VlgScheduledBooking) trip).isUpcoming()) return true;
        }
        return false;
    }

    /** The trip's start is chosen, with the address that the scheduling sheet shows: the date and summary steps follow. */
    public void scheduleTrip(LatLngPoint point) {
        Fragment sheet = MainActivity.fragmentManager.findFragmentByTag("bottom_sat");
        if (!(sheet instanceof BottomSheetScheduleTripFragment)) return;
        ParentSheet steps = new ParentSheet();
        Bundle args = new Bundle();
        args.putDouble("latitude", point.latitude);
        args.putDouble("longitude", point.longitude);
        args.putString("address", ((BottomSheetScheduleTripFragment) sheet).addressView.getText().toString());
        steps.setArguments(args);
        steps.show(getParentFragmentManager(), "sat_steps");
    }
}
