/*
 * Runs the main map screen of the car-sharing app: onCreate and onPostCreate place a MapFragment
 * and the side menu and store the static fragmentManager and bottomSheetBehavior, then onMapReady
 * and onResume subscribe to SDK streams, and onPause passes every subscription to
 * CommonUtil.dispose. Selections from AnalyticsTracker flow into selectOnMap, which opens a
 * vehicle, trip, parking or station bottom sheet and pads the map to match, while an empty
 * selection hides an unlocked sheet. State updates drive the toolbar tools, the booking countdown
 * snackbar, the cleanup after a trip and the rate-me prompt, with lastState holding the previous
 * state for these transitions.
 */
package com.melrivio.carshare.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Optional;

import com.batch.android.Batch;
import com.batch.android.BatchPushPayload;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.ble.BluetoothMgr;
import com.melrivio.carshare.ble.model.VlgErrorsEnum;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Configuration;
import com.melrivio.carshare.config.OnBoarding;
import com.melrivio.carshare.config.pinCodeValidation;
import com.melrivio.carshare.dialog.CleanlinessDialog;
import com.melrivio.carshare.dialog.CustomDialog;
import com.melrivio.carshare.dialog.TermsAndConditionsDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R.dimen;
import com.melrivio.carshare.ff.helloscoot.prod.R.drawable;
import com.melrivio.carshare.ff.helloscoot.prod.R.id;
import com.melrivio.carshare.ff.helloscoot.prod.R.layout;
import com.melrivio.carshare.ff.helloscoot.prod.R.string;
import com.melrivio.carshare.filters.FiltersFragment;
import com.melrivio.carshare.fragments.BottomSheetFragment;
import com.melrivio.carshare.fragments.BottomSheetParkingFragment;
import com.melrivio.carshare.fragments.BottomSheetStationFragment;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.fragments.BottomSheetVehicleFragment;
import com.melrivio.carshare.fragments.LocationUsageFragment;
import com.melrivio.carshare.fragments.SideMenuFragment;
import com.melrivio.carshare.fragments.VehiclesFragment;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.onBoarding.OnBoardingFragment;
import com.melrivio.carshare.scanner.ScanActivity;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgAgreement;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgOperatingHour;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.ui.LockableBottomSheetBehaviour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.map.AnalyticsTracker;
import app.map.AppUtils;
import app.map.AutoEndTripManager;
import app.map.BaseActivity;
import app.map.BuilderBase;
import app.map.CityAgreementCallback;
import app.map.ConfirmDialog;
import app.map.CurrencyFormats;
import app.map.FeatureHelper;
import app.map.LifecycleHub;
import app.map.JourneyMgrListener;
import app.map.LocatorManager;
import app.map.MapCameraManager;
import app.map.MapManager;
import app.map.MapReadyListener;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import app.map.SelectedCityStore;
import app.map.ShowGpsDialogRunnable;
import app.map.SnackbarLayoutListener;

import io.reactivex.functions.Consumer;
import androidx.core.app.ActivityCompat;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.PrefsManager;
import androidx.fragment.app.FragmentManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import io.reactivex.disposables.Disposable;
import app.map.BaseDialogFragment;
import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Ties the map screen to three callbacks: EasyPermissions results (onPermissionsGranted and
 * onPermissionsDenied), automatic trip ends (onAutomaticEndTrip, registered with
 * AutoEndTripManager in onCreate) and map readiness (onMapReady). Most stream subscriptions are
 * made in onMapReady rather than onResume, and onPause releases them, so their listeners run only
 * between a map-ready call and the next pause.
 */
public class MainActivity extends BaseActivity implements PermissionCallbacks, JourneyMgrListener, MapReadyListener {

    /**
     * Picks which sheet height applyMapPadding subtracts the sheet top offset from; NONE gives
     * zero padding, so the map uses its full height.
     */
    public enum MapSheetState {
        NONE,
        VEHICLE,
        TRIP,
        PARKING,
        STATION;
    }

    /**
     * Request code used when ScanActivity is launched from the map's QR button or after the camera
     * permission is granted; onActivityResult reads a SELECTED_VEHICLE extra only when the result
     * code is 6865.
     */
    private static final int END_TRIP_REQUEST = 6866;
    /**
     * Request code handled in onActivityResult: a RESULT_OK answer logs log_in_success and cancels
     * the pending nearest-vehicle pick.
     */
    private static final int LOG_IN_REQUEST = 65123;
    /**
     * Request code for the location settings screen opened from the GPS prompt in dialogListener;
     * returning with it reruns checkBluetoothConnection whatever the result code is.
     */
    private static final int ENABLE_MOBILE_DATA = 6854;
    /**
     * Fragment tags for dialogs: AppUtils.showDialogInActivity shows each dialog under its tag,
     * and the same string is the switch key in dialogListener, onDialogPositiveClick and
     * onDialogNegativeClick, so renaming one breaks the matching answer handler.
     */
    private static final String CLOSE_DIALOG_TAG = "close_dlg";
    private static final String VEHICLES_FRAG_TAG = "vehicles_frag";
    private static final String FILTER_FRAG_TAG = "filters_frag";
    private static final String GPS_DIALOG_TAG = "gps_dlg";
    private static final String RATE_ME_DIALOG_TAG = "rate_me_dlg";
    private static final String BLUETOOTH_DIALOG_TAG = "bluetooth_dlg";
    private static final String CLEANLINESS_DIALOG_TAG = "cleanliness_dlg";
    private static final String AUTH_DIALOG_TAG = "auth_dlg";
    private static final String TERMS_AND_CONDITIONS_DIALOG_TAG = "terms_and_conditions_dlg";
    private static final String POPUP_END_TRIP = "end_trip_confirm";
    /**
     * Stream subscriptions: resumeSubscription is created in onResume and the rest in onMapReady,
     * and all fourteen are passed to CommonUtil.dispose in onPause. Each field is overwritten when
     * its subscription is made again.
     */
    public Disposable credentialsSubscription = null;
    public Disposable connectivitySubscription = null;
    public Disposable stateSubscription = null;
    public Disposable filtersSubscription = null;
    public Disposable resumeSubscription = null;
    public Disposable citySubscription = null;
    public Disposable vehiclesSubscription = null;
    public Disposable journeySubscription = null;
    public Disposable journeyVehicleSubscription = null;
    public Disposable bluetoothSubscription = null;
    public Disposable locationAvailableSubscription;
    public Disposable locationSubscription = null;
    public Disposable journeyZoneSubscription = null;
    public Disposable selectionSubscription;
    /**
     * Set on a fresh launch in onPostCreate so the first vehicle list can select the nearest car;
     * selectNearestVehicle and a successful login result clear it.
     */
    public boolean awaitingNearestCar = false;
    /**
     * Set by selectNearestVehicle when everything but the location is ready; the first location
     * update reads it to call selectNearestVehicle again.
     */
    public boolean nearestCarRetry = false;
    /**
     * Created with the activity and placed into drawerContent on a fresh launch; it is refreshed
     * on each credential change and when the drawer closes, and its listener is cleared on close.
     */
    public SideMenuFragment sideMenuFragment = new SideMenuFragment();
    /**
     * Previous state seen by the state subscription. It is written at the end of each handled
     * update, so comparisons inside the handler see the state before the current one; selectOnMap
     * also reads it to decide whether parking sheets list vehicles.
     */
    public StatesMgr.StateEnum lastState = StatesMgr.StateEnum.UNKNOWN;
    /**
     * Selection last acted on by selectOnMap or the empty-selection handler. selectOnMap compares
     * ids against it, so choosing the same id again does not rebuild the sheet and may start a
     * booking instead.
     */
    public AnalyticsTracker.Selection pendingSelection = AnalyticsTracker.INSTANCE.currentSelection;
    /**
     * Once the user declines the Bluetooth or the GPS prompt, checkBluetoothConnection no longer
     * shows the Bluetooth enable dialog; nothing in this class sets it back to false.
     */
    public boolean bluetoothDialogDismissed = false;
    /**
     * True while the GPS prompt raised by a Bluetooth connection failure waits for an answer;
     * checkBluetoothConnection skips new connection attempts until a button, a location becoming
     * available or onPause clears it.
     */
    public boolean gpsDialogPending = false;
    /**
     * Makes the first_position analytics event fire once per activity instance, on the first
     * location update.
     */
    public boolean awaitingFirstLocation = true;
    /**
     * Makes the launch_position event fire once per activity instance, on the first
     * location-availability report, with or without coordinates.
     */
    public boolean awaitingLaunchLocation = true;
    /**
     * Keeps a push landing message in the launch intent from showing again on later calls to
     * onMapReady.
     */
    public boolean landingMessageShown = false;
    /**
     * Posts countdownRunnable for the booking snackbar; removing its callbacks stops the
     * countdown.
     */
    public Handler handler = new Handler();
    /**
     * Refreshes the booking snackbar with the minutes left before the booking expires and reposts
     * itself every 15 seconds while the activity is resumed. An ON_BOOK state posts it, and a move
     * to GUEST, CONNECTED, IN_TRIP or ON_STOP_OVER removes it.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop while paused; it restarts only when a
            // later ON_BOOK state posts it again.
            if (!MainActivity.this.resumed) {
                return;
            }

            // getStandardMinutes truncates, so one minute is added to round up: with 7 min 30 s
            // left it shows 8, and with 30 s left it passes 1, which buildBookingSpannable turns
            // into the few-minutes text.
            final Spannable text = buildBookingSpannable(new Duration(new DateTime(), MelrivioSdkManager.Journey_Mgr.getJourney().getBookingExpiration()).getStandardMinutes() + 1L);

            // The snackbar is null after it has been dismissed; the text update is then skipped,
            // but the runnable still reposts.
            if (MainActivity.this.snackbar != null) {
                final TextView snackbarTextView = (TextView) MainActivity.this.snackbar.getView().findViewById(R.id.snackbar_text);
                snackbarTextView.setText(text);
            }

            // 15000 ms between refreshes, so the shown minute can lag the real value by up to 15
            // seconds.
            MainActivity.this.handler.postDelayed(MainActivity.this.countdownRunnable, 15000L);
        }
    };
    /**
     * Answer handler for the CustomDialog prompts built in this class, the GPS prompt after a
     * Bluetooth failure and the Bluetooth enable prompt. It is attached to each dialog directly,
     * apart from the activity's own onDialog overrides that serve the ConfirmDialog tags.
     */
    public final ConfirmDialog.Listener dialogListener = new ConfirmDialog.Listener() {
        @Override
        public void onDialogPositiveClick(Bundle args, String tag) {
            switch (tag) {
                case GPS_DIALOG_TAG:
                    MainActivity.this.gpsDialogPending = false;
                    // Open Location Settings
                    final Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Started for a result, so onActivityResult with ENABLE_MOBILE_DATA retries
                    // the Bluetooth connection once the user comes back from settings.
                    MainActivity.this.startActivityForResult(locationIntent, ENABLE_MOBILE_DATA);
                    return;
                case BLUETOOTH_DIALOG_TAG:
                    // This is the last case, so nothing runs after it; any resulting Bluetooth
                    // status update reaches checkBluetoothConnection through the Bluetooth
                    // subscription when that is active.
                    MelrivioSdkManager.Bluetooth_Mgr.enableBluetooth();
            }
        }

        @Override
        public void onDialogCancelled(Bundle args, String tag) {
        }

        @Override
        public void onDialogNegativeClick(Bundle args, String tag) {
            switch (tag) {
                case GPS_DIALOG_TAG:
                    // Declining the GPS prompt also sets bluetoothDialogDismissed, so
                    // checkBluetoothConnection stops offering the Bluetooth enable dialog for this
                    // activity.
                    MainActivity.this.gpsDialogPending = false;
                    MainActivity.this.bluetoothDialogDismissed = true;
                    MelrivioSdkManager.Bluetooth_Mgr.disableBluetooth();
                    return;
                case BLUETOOTH_DIALOG_TAG:
                    // Cancelling the Bluetooth prompt keeps checkBluetoothConnection from showing
                    // it again.
                    MainActivity.this.bluetoothDialogDismissed = true;
            }
        }
    };
    public DrawerLayout drawerLayout;
    public View burgerMenu;
    public View logoView;
    public View tool_cleanliness;
    public View tool_damage_report;
    public View tool_vehicles;
    public View tool_filter;
    /**
     * Banner toggled by the location-availability subscription: shown when location permission is
     * held, no location is available and the no-GPS banner feature is on.
     */
    public View tvNoGps;
    /* Outside city view */
    public View tvOutOfHomezone;
    /**
     * Indefinite booking snackbar, created on the first ON_BOOK state while resumed and reused
     * until a non-booking state dismisses it and sets the field back to null.
     */
    public Snackbar snackbar;
    /**
     * Timer icon span built once by buildBookingSpannable and reused for every refresh of the
     * countdown text.
     */
    public ImageSpan timerSpan;
    public Toolbar toolbar;
    public TextView filterBadge;
    public FrameLayout drawerContent;
    /**
     * Static so hideBottomSheet can work without an instance. It holds the last vehicle or trip
     * sheet; parking and station sheets are not stored here. The selection handlers test its type
     * to decide what to hide or book.
     */
    public static BottomSheetFragment currentBottomSheet;
    /**
     * Last station sheet, kept for refreshStationSheet; it is not cleared when the sheet is
     * removed, which is why refreshStationSheet checks isDetached.
     */
    public static BottomSheetStationFragment stationSheet;
    /**
     * Set in onPostCreate from the bottom_sheet view; hideBottomSheet and every show method
     * dereference it, so they need onPostCreate to have run first.
     */
    public static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set in onCreate; hideBottomSheet, applyMapPadding and the selection code look up the hosted
     * map fragment through it, so they depend on onCreate having run.
     */
    public static FragmentManager fragmentManager;
    /**
     * Passed to performConnection in checkBluetoothConnection; a success needs no action here, and
     * a failure is acted on only for CODE_2007.
     */
    public final BluetoothMgr.BluetoothConnectionCallback bluetoothCallback = new BluetoothMgr.BluetoothConnectionCallback() {
        @Override
        public void connectionSuccess() {

        }

        @Override
        public void connectionFailure(VlgErrorsEnum error) {
            // CODE_2007 opens a GPS prompt; gpsDialogPending is set first so that status updates
            // arriving while the dialog is up do not start another connection attempt.
            if (error.equals(VlgErrorsEnum.CODE_2007)) {
                gpsDialogPending = true;
                final CustomDialog.Builder configurationBuilder = new CustomDialog.Builder();
                configurationBuilder.setTitleText(getString(string.Bluetooth_gps_enable_dialog_title));
                configurationBuilder.setMessageText(getString(string.Bluetooth_gps_enable_dialog_message));
                configurationBuilder.setPositiveButton(string.TXT_GENERAL_OK);
                configurationBuilder.setNegativeButton(string.TXT_GENERAL_CANCEL);
                configurationBuilder.setIcon(drawable.img_info);
                // Not cancelable, so the flag is cleared only by one of its two buttons, by a
                // location becoming available or by onPause.
                configurationBuilder.setCancelable(false);

                // The built dialog is cast to ConfirmDialog to attach dialogListener; without
                // that, the button answers would not reach the GPS branch of the listener.
                final BaseDialogFragment dialog = configurationBuilder.build();
                ((ConfirmDialog) dialog).listener = dialogListener;
                AppUtils.showDialogInActivity(MainActivity.this, dialog, GPS_DIALOG_TAG);
            }
        }
    };

    /**
     * Resets the map's selection and restores its controls, then hides the sheet and removes the
     * bottom_sat fragment. It uses only the static fragmentManager and bottomSheetBehavior, which
     * onCreate and onPostCreate must have set.
     */
    public static void hideBottomSheet() {
        final Fragment current = fragmentManager.findFragmentById(id.hosted_content);
        if (current instanceof MapFragment) {
            MapFragment map = (MapFragment) current;
            map.resetSelection();
            map.setControlsVisible(true);
        }
        // A behavior that is not hideable does not move to STATE_HIDDEN, so hideable is turned on
        // first.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Only the bottom_sat fragment is removed; sheets added under other tags stay attached
        // while hidden.
        AppUtils.removeFragment(fragmentManager, "bottom_sat");
    }

    /**
     * Refresh icons depending on configuration and current states.
     */
    public final void updateToolVisibility() {
        // Visibility follows the build configuration and the last SDK state, and it is recomputed
        // on every handled state update and every distinct city update.
        Configuration configuration = BuildConfigurationUtils.getConfiguration();
        final StatesMgr.StateEnum currentState = MelrivioSdkManager.States_Mgr.getLastStatus();
        final SelectedCityStore.CityUpdate cityUpdated = SelectedCityStore.INSTANCE.lastUpdate;
        // No city update yet counts as no city, so filters and the vehicle list stay hidden until
        // a city is chosen.
        boolean cityIsUnselected = cityUpdated == null || cityUpdated.unselected;

        // Damage report, before or after unlock depending on configuration
        boolean reportDamageShouldBeVisible = (configuration.getFeatures().getDamageReport().getBeforeUnlockEnabled() && currentState.equals(StatesMgr.StateEnum.ON_BOOK))
                || (configuration.getFeatures().getDamageReport().getAfterUnlockEnabled() && (currentState.equals(StatesMgr.StateEnum.IN_TRIP) || currentState.equals(StatesMgr.StateEnum.ON_STOP_OVER)));
        // With before-unlock enabled the tool shows in ON_BOOK; with after-unlock enabled it shows
        // in IN_TRIP or ON_STOP_OVER. For example, ON_BOOK with only after-unlock enabled hides
        // it.
        tool_damage_report.setVisibility(reportDamageShouldBeVisible ? View.VISIBLE : View.GONE);

        // Cleanliness, before or after unlock depending on configuration
        boolean cleanlinessShouldBeVisible = (configuration.getFeatures().getCleanliness().getBeforeUnlockEnabled() && currentState.equals(StatesMgr.StateEnum.ON_BOOK))
                || (configuration.getFeatures().getCleanliness().getAfterUnlockEnabled() && (currentState.equals(StatesMgr.StateEnum.IN_TRIP) || currentState.equals(StatesMgr.StateEnum.ON_STOP_OVER)));
        // Same rule as the damage tool, read from the cleanliness feature flags.
        tool_cleanliness.setVisibility(cleanlinessShouldBeVisible ? View.VISIBLE : View.GONE);
        // Filters and the vehicle list are hidden in every booking phase, whatever the
        // configuration says.
        boolean shouldHideFilterAndVehicles =
                (currentState == StatesMgr.StateEnum.ON_BOOK) ||
                        (currentState == StatesMgr.StateEnum.IN_TRIP) ||
                        (currentState == StatesMgr.StateEnum.ON_STOP_OVER);

        // Check Filters permission
        boolean filterShouldBeVisible = !cityIsUnselected && !configuration.getUi().getFilters().isEmpty() && !shouldHideFilterAndVehicles;
        // Visible only with a selected city, at least one configured filter and no active booking.
        tool_filter.setVisibility(filterShouldBeVisible ? View.VISIBLE : View.GONE);

        // Check Vehicles permission
        boolean vehiclesShouldBeVisible = configuration.getFeatures() != null && configuration.getFeatures().isVehicleListEnabled() && !cityIsUnselected && !shouldHideFilterAndVehicles;
        // Same conditions as filters, except that the vehicle-list feature flag replaces the
        // filter list check.
        tool_vehicles.setVisibility(vehiclesShouldBeVisible ? View.VISIBLE : View.GONE);

        // The logo makes room when a city is selected and one of the two features (cleanliness and reportDamage) is visible
        boolean logoHidden = !cityIsUnselected && (reportDamageShouldBeVisible || cleanlinessShouldBeVisible);
        // Example: with no city selected and the damage tool visible in IN_TRIP, the logo stays
        // shown, since hiding it needs a selected city.
        logoView.setVisibility(logoHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the drawer's side menu to redraw; the credentials subscription calls this on each
     * credential change.
     */
    public void refreshSideMenu() {
        sideMenuFragment.refresh();
    }

    /**
     * Picks the nearest available vehicle once, after a fresh launch. It needs an authenticated
     * user outside a booking phase, with a location. awaitingNearestCar is cleared on every call,
     * unless the pick waits for the first location or for a listed vehicle.
     */
    public final void selectNearestVehicle() {
        // All of these must hold for a pick: the nearest-car feature, a pending pick, an
        // authenticated user, a state outside ON_BOOK, IN_TRIP and ON_STOP_OVER, and an available
        // location.
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getNearestCar()
                && awaitingNearestCar
                && MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()
                && !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_BOOK)
                && !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP)
                && !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER)
                && MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
            // getLastLocation is dereferenced right after isLocationAvailable returned true in the
            // condition above.
            final Location pos = MelrivioSdkManager.Locator_Mgr.getLastLocation();
            final LatLng selectedPosition = new LatLng(pos.getLatitude(), pos.getLongitude());
            // The nearest vehicle is asked of VehiclesFilter_Mgr, the same manager whose vehicle
            // list triggers this method.
            final VlgVehicle nearestCar = MelrivioSdkManager.VehiclesFilter_Mgr.getNearestAvailableVehicle(selectedPosition.getLatitude(), selectedPosition.getLongitude());
            if (nearestCar != null) {
                // The pick goes through AnalyticsTracker, which also feeds the selections stream
                // that opens sheets in onMapReady; the retry flag is cleared because the pick
                // succeeded.
                AnalyticsTracker.INSTANCE.selectVehicle(nearestCar.getId());
                nearestCarRetry = false;
            } else {
                // no vehicle is listed yet, so the next list tries again
                return;
            }
        } else if(MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()
            && !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_BOOK)
            && !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP)
            && !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER)
            && !MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
            // Marked for retry when everything but the location is in place. The first location
            // update calls this method again, so the pick stays awaited.
            nearestCarRetry = true;
            return;
        }
        // Reached after a successful pick, or when the first condition fails and the user is a
        // guest, is in a booking phase or has a location; the pick is then dropped for this
        // launch.
        awaitingNearestCar = false;
    }

    /**
     * Opens the trip sheet for the journey vehicle and does nothing when the journey has no
     * vehicle. Dragging is disabled first and the sheet is locked last, so the empty-selection
     * handler in onMapReady leaves it in place.
     */
    public final void showTripSheet() {
        if (!MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().isEmpty()) {
            if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                ((LockableBottomSheetBehaviour) bottomSheetBehavior).setDragEnabled(false);
            }
            final Fragment current = fragmentManager.findFragmentById(id.hosted_content);
            if (current instanceof MapFragment) {
                MapFragment map = (MapFragment) current;
                // Map controls are hidden while the trip sheet is up; hideBottomSheet and the
                // end-of-booking cleanup show them again.
                map.setControlsVisible(false);

                // The home zone is loaded only for a non-null, non-empty service id of the journey
                // vehicle.
                if (
                        MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getServiceId() != null
                                && MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getServiceId().length() > 0
                ) {
                    map.mapController.loadHomeZone(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getServiceId());
                }

            }
            // Collapsed before the fragment is added, so the new sheet opens at its peek height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The trip builder gets no extra arguments here, unlike the vehicle and parking
            // builders.
            final BuilderBase.Builder tripBuilder = new BottomSheetTripFragment.BottomSheetTripBuilder();
            final BottomSheetTripFragment tripFragment = new BottomSheetTripFragment();
            tripFragment.setArguments(tripBuilder.args);
            // Stored so the selection handlers can tell a trip sheet from a vehicle sheet.
            currentBottomSheet = tripFragment;
            AppUtils.addFragment(getSupportFragmentManager(), currentBottomSheet,
                    "bottom_trip", id.bottom_sheet);

            // Pads the map by the trip sheet height minus the top offset, so map content stays
            // above the sheet.
            applyMapPadding(MapSheetState.TRIP);
            if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                ((LockableBottomSheetBehaviour) bottomSheetBehavior).setLocked(true);
            }
        }
    }

    /**
     * True only for a journey with an id, status UNKNOWN or ON_BOOK and pre-authorisation enabled,
     * whose id differs from the stored last_authorized_journey_id. Example: journey A, ON_BOOK,
     * pre-auth on and stored id B gives true; stored id A gives false. Without a preferences
     * context the stored id counts as empty, so the answer is true.
     */
    public final boolean isPreAuthRequired(final VlgJourney journey) {
        if (!TextUtils.isEmpty(journey.getId())) {
            if ((journey.getStatus() == VlgJourney.JourneyStatus.UNKNOWN || journey.getStatus() == VlgJourney.JourneyStatus.ON_BOOK) && journey.getPreAuthEnabled()) {
                final String lastAuthId = (AppUtils.preferencesContext.get() != null) ? PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).getString("last_authorized_journey_id", null) : null;
                if (TextUtils.isEmpty(lastAuthId) || !TextUtils.equals(lastAuthId, journey.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the Bluetooth link for the current journey: DISCONNECTED starts a connection with the
     * journey's BLE name, session key and token, and NOT_ENABLED shows a prompt to switch
     * Bluetooth on. It returns early when the Bluetooth feature is off or the journey has no BLE
     * data. It runs after journey updates, Bluetooth status updates, a location becoming
     * available, a granted location permission and a return from location settings.
     */
    public final void checkBluetoothConnection() {
        final Configuration configuration = BuildConfigurationUtils.getConfiguration();
        final VlgJourney journey = MelrivioSdkManager.Journey_Mgr.getJourney();
        if (!configuration.getFeatures().getBluetooth().getEnabled() || journey.isBleEmpty()) {
            return;
        }

        final BluetoothMgr.BluetoothStatus current = MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus();

        switch (current) {
            case DISCONNECTED:
                // No connection attempt while the GPS prompt from a CODE_2007 failure is still
                // open.
                if (gpsDialogPending) {
                    return;
                }

                // 60000 is the timeout argument for the attempt; bluetoothCallback receives the
                // outcome.
                MelrivioSdkManager.Bluetooth_Mgr.performConnection(
                        journey.getBleDeviceName(),
                        journey.getBleSessionKey(),
                        journey.getBleToken(),
                        60000,
                        bluetoothCallback);

                break;
            case NOT_ENABLED:
                // Skipped once the user has declined, or while a dialog with the same tag is
                // shown, so repeated status updates do not stack dialogs.
                if (bluetoothDialogDismissed || AppUtils.isFragmentShown(this, BLUETOOTH_DIALOG_TAG)) {
                    break;
                }

                final CustomDialog.Builder configurationBuilder = new CustomDialog.Builder();
                configurationBuilder.setTitle(string.TXT_BLUETOOTH_TITLE);
                configurationBuilder.setMessage(string.TXT_BLUETOOTH_MESSAGE);
                configurationBuilder.setPositiveButton(string.TXT_GENERAL_ENABLE);
                configurationBuilder.setNegativeButton(string.TXT_GENERAL_CANCEL);
                configurationBuilder.setIcon(drawable.img_bluetooth);

                // Answers go to dialogListener, whose positive branch for this tag enables
                // Bluetooth.
                final BaseDialogFragment dialog = configurationBuilder.build();
                ((ConfirmDialog) dialog).listener = dialogListener;
                AppUtils.showDialogInActivity(this, dialog, BLUETOOTH_DIALOG_TAG);
                break;
            default:
                break;
        }

        // Any status other than NOT_ENABLED closes a Bluetooth prompt that is still open, so it
        // goes away once Bluetooth is switched on by other means.
        if (!current.equals(BluetoothMgr.BluetoothStatus.NOT_ENABLED)) {
            AppUtils.dismissDialogInActivity(this, BLUETOOTH_DIALOG_TAG);
        }
    }

    /**
     * Opens the card for a vehicle and does nothing for a null vehicle. The sheet is left
     * unlocked, so an empty selection can hide it, unlike trip, parking and station sheets.
     */
    public final void showVehicleSheet(final VlgVehicle vehicle, final boolean shouldBeBooked) {
        if (vehicle != null) {
            if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                ((LockableBottomSheetBehaviour) bottomSheetBehavior).setDragEnabled(false);
            }

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            final BuilderBase.Builder vehicleBuilder = new BottomSheetVehicleFragment.VehicleBuilder();
            // The fragment receives only the vehicle id and the shouldBeBooked flag as arguments.
            vehicleBuilder.args.putString("id", vehicle.getId());
            vehicleBuilder.args.putBoolean("shouldBeBooked", shouldBeBooked);
            final BottomSheetVehicleFragment vehicleFragment = new BottomSheetVehicleFragment();
            vehicleFragment.setArguments(vehicleBuilder.args);
            currentBottomSheet = vehicleFragment;
            AppUtils.addFragment(getSupportFragmentManager(), currentBottomSheet,
                    "bottom_vehicle", id.bottom_sheet);
            if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                ((LockableBottomSheetBehaviour) bottomSheetBehavior).setLocked(false);
            }
            // Padding is applied after the fragment is added; the card_opened event is logged for
            // vehicle and parking cards alike.
            applyMapPadding(MapSheetState.VEHICLE);
            AppUtils.trackAnalyticsEvent("ui_action", "card_opened", null);
        }
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Handles ConfirmDialog answers for the tags used in this class; an empty tag is ignored, and
     * any other tag, such as the close-app prompt, is passed to BaseActivity.
     */
    @Override
    public final void onDialogPositiveClick(Bundle payload, String TAG) {
        if (TextUtils.isEmpty(TAG)) {
            return;
        }

        switch (TAG) {
            case GPS_DIALOG_TAG:
                // Here the settings screen opens without a result, unlike the GPS branch of
                // dialogListener, which retries Bluetooth on return.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            case AUTH_DIALOG_TAG:
                // The sign-in screen gets the nested bundle stored under payload in the dialog
                // arguments.
                startActivity(new Intent(this, SignInActivity.class).putExtra("payload", (Bundle) payload.getParcelable("payload")));
                return;
            // Accepting the terms needs nothing here, and the answer is not passed to
            // BaseActivity.
            case TERMS_AND_CONDITIONS_DIALOG_TAG:
                return;
            case RATE_ME_DIALOG_TAG:
                // The store app is tried first, and a missing app raises
                // ActivityNotFoundException, which falls back to the web page; each path logs its
                // own redirect event.
                try {
                    CurrencyFormats.trackStoreRedirect();
                    // Launch Play Store using store URL intent
                    Uri uri = Uri.parse("market://details?id=com.example.mobility");
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException anfe) {
                    CurrencyFormats.trackWebStoreRedirect();
                    // Launch Play Store using http URL intent (in case Play Store app isn't installed)
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.mobility");
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(rateIntent);
                }
                // Setting rate_me_is_completed stops the rate-me prompt that the state handler
                // would otherwise show after later trips.
                if (AppUtils.preferencesContext.get() != null) {
                    PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).edit().putBoolean("rate_me_is_completed", true).apply();
                }
                return;
        }

        super.onDialogPositiveClick(payload, TAG);
    }

    @Override
    public final void onDialogNegativeClick(Bundle payload, String TAG) {
        if (TextUtils.isEmpty(TAG)) {
            return;
        }

        switch (TAG) {
            // Declining to sign in continues as a guest; success and failure are both ignored
            // here.
            case AUTH_DIALOG_TAG:
                MelrivioSdkManager.Credentials_Mgr.signInAsGuest(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailure(com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum vlgError) {
                    }
                });
                return;
            // Remind later: rate_me_is_delayed switches the prompt to the after-delay threshold,
            // and the trip count is cleared through AppUtils.clearRateMeTripCount.
            case RATE_ME_DIALOG_TAG:
                if (AppUtils.preferencesContext.get() != null) {
                    PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).edit().putBoolean("rate_me_is_delayed", true).apply();
                }
                AppUtils.clearRateMeTripCount();
                return;
            case TERMS_AND_CONDITIONS_DIALOG_TAG:
                return;
        }
        super.onDialogNegativeClick(payload, TAG);
    }

    /**
     * Cancelled dialogs need no handling and are not passed to BaseActivity.
     */
    @Override
    public void onDialogCancelled(Bundle payload, String TAG) {
    }

    /**
     * The toolbar shows the logo set in setupToolbar, so the title and the up arrow are turned
     * off.
     */
    @Override
    public final void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /** Asks the user to accept the city's terms of use before booking there. */
    public final void showTermsDialog(VlgCity city) {
        final TermsAndConditionsDialog.TermsAndConditionsBuilder termsAndConditionsBuilder = new TermsAndConditionsDialog.TermsAndConditionsBuilder();
        termsAndConditionsBuilder.setTitle(string.TXT_TANDC_TITLE);
        termsAndConditionsBuilder.setPositiveButton(string.TXT_TANDC_ACCEPT_BUTTON);
        termsAndConditionsBuilder.setNegativeButton(string.TXT_GENERAL_CANCEL);
        // The message is formatted with the city name, and the city id goes along so the dialog
        // knows which city the acceptance is for.
        termsAndConditionsBuilder.arguments.putString("agreementMessage", this.getString(string.TXT_TANDC_MESSAGE, city.getName()));
        termsAndConditionsBuilder.arguments.putString("cityId", city.getId());

        // Its answers fall under TERMS_AND_CONDITIONS_DIALOG_TAG, on which both answer handlers
        // here return without further action.
        AppUtils.showDialogInActivity(this, termsAndConditionsBuilder.build(), TERMS_AND_CONDITIONS_DIALOG_TAG);
    }

    /**
     * Turns a non-empty selection into a sheet. A new id clears the camera focus and the map
     * selection, then opens the trip sheet during a booking, a vehicle card or the terms dialog
     * otherwise, or a parking or station card, and records the selection as pendingSelection. The
     * same id again opens nothing and only asks an open vehicle card to book when shouldBeBooked
     * is set.
     */
    private void selectOnMap(AnalyticsTracker.Selection selection) {
        if (!selection.id.contentEquals(pendingSelection.id)) {
            MapCameraManager.INSTANCE.clearFocus();

            Fragment mapFrag = fragmentManager.findFragmentById(id.hosted_content);
            if (mapFrag instanceof MapFragment) {
                ((MapFragment) mapFrag).resetSelection();
            }

            if (selection.isVehicle()) {
                // During a booking any vehicle selection shows the trip sheet, whichever vehicle
                // id was picked.
                if (MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP) ||
                        MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_BOOK) ||
                        MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                    showTripSheet();
                } else {
                    final VlgUser user = MelrivioSdkManager.Api_Mgr.getCurrentUser();
                    final String cityId = SelectedCityStore.INSTANCE.getCityId();
                    final VlgCity city = MelrivioSdkManager.Cities_Mgr.getCityFromId(cityId);

                    // Guests, or a missing user, city id or city, get the vehicle card with no
                    // terms check.
                    if (!MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser() || user == null || TextUtils.isEmpty(cityId) || city == null) {
                        showVehicleSheet(MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(selection.id), selection.shouldBeBooked);
                        pendingSelection = selection;
                        return;
                    } else if (user.getAgreements() != null) {
                        // Starts by assuming the terms must be shown; a null agreement list skips
                        // this block and reaches the dialog below.
                        boolean showAgreementDialog = true;
                        for (VlgAgreement agreement : user.getAgreements()) {
                            if (agreement.getCityId().equals(cityId)) {
                                final DateTime termsOfUseUpdateDatetime = city.getTermsOfUseUpdateDatetime();
                                // An agreement for this city hides the dialog only if it is dated
                                // after the city's last terms update; an older acceptance brings
                                // the dialog back.
                                if (agreement.getDate().isAfter(termsOfUseUpdateDatetime)) {
                                    showAgreementDialog = false;
                                    break;
                                }
                            }
                        }

                        if (!showAgreementDialog) {
                            showVehicleSheet(MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(selection.id), selection.shouldBeBooked);
                            pendingSelection = selection;
                            return;
                        }
                    }

                    // The selection is cleared before the terms dialog appears, so no vehicle
                    // stays selected while the user decides.
                    AnalyticsTracker.INSTANCE.clearSelection();
                    showTermsDialog(city);
                }
            } else if (selection.isParking()) {
                // An unknown parking id opens nothing, but pendingSelection is still updated
                // below.
                final VlgParking parking = MelrivioSdkManager.Parkings_Mgr.getParkingFromId(selection.id);
                if (parking != null) {

                    if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                        ((LockableBottomSheetBehaviour) bottomSheetBehavior).setDragEnabled(false);
                    }

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    // The sheets are built from the parking returned by applyToParking, not from
                    // the raw one.
                    final VlgParking filteredParking = MelrivioSdkManager.VehiclesFilter_Mgr.applyToParking(parking);
                    // Based on lastState, the state before the latest update: parking cards hide
                    // their vehicle list during a trip or a stop-over.
                    final boolean vehiclesAreVisible = !this.lastState.equals(StatesMgr.StateEnum.IN_TRIP) && !this.lastState.equals(StatesMgr.StateEnum.ON_STOP_OVER);

                    // Station-based configurations get the station card with opening hours and
                    // counts; others get the simpler parking card.
                    if (BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
                        String operatingHours;
                        final VlgOperatingHour operatingHoursToday = filteredParking.getOperatingHoursForToday();
                        if (operatingHoursToday != null) {
                            // UTC is the fallback: DateTimeZone.forID throws
                            // IllegalArgumentException for an unknown zone id, which leaves UTC in
                            // place.
                            DateTimeZone timeZone = DateTimeZone.UTC;
                            String cityTimeZone = MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()).getTimeZone();
                            try {
                                timeZone = DateTimeZone.forID(cityTimeZone);
                            } catch (IllegalArgumentException e) {
                            }
                            // The pattern follows the device's 24-hour setting, so a closing time
                            // of 18:30 prints as 18:30 or as 06:30 PM.
                            final DateTimeFormatter dtf = DateTimeFormat.forPattern(DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm aa");
                            operatingHours = this.getString(string.Station_operatingHours, dtf.print(operatingHoursToday.getOpensAt().toDateTime(timeZone)), dtf.print(operatingHoursToday.getClosesAt().toDateTime(timeZone)));
                        } else {
                            // No opening hours for today is shown as open all day.
                            operatingHours = this.getString(string.Station_open_24);
                        }
                        final BuilderBase.Builder stationBuilder = new BottomSheetStationFragment.Factory();
                        stationBuilder.args.putCharSequence("name", filteredParking.getName());
                        stationBuilder.args.putBoolean("isOpen", filteredParking.getOpenNow());
                        // availableVehicles is the number of vehicle ids on the filtered parking.
                        stationBuilder.args.putInt("availableVehicles", filteredParking.getVehicleIds().size());
                        stationBuilder.args.putInt("availableSpots", filteredParking.getFreeSpots());
                        stationBuilder.args.putCharSequence("address", filteredParking.getAddress());
                        stationBuilder.args.putParcelable("lat_lng", new LatLng(filteredParking.getLat().doubleValue(), filteredParking.getLon().doubleValue()));
                        stationBuilder.args.putInt("totalAvailableSpots", filteredParking.getMaxSpots());
                        stationBuilder.args.putString("operatingHours", operatingHours);
                        stationBuilder.args.putCharSequence("parkingId", filteredParking.getId());
                        stationBuilder.args.putBoolean("vehicles_visible", vehiclesAreVisible);
                        final BottomSheetStationFragment stationFragment = new BottomSheetStationFragment();
                        stationFragment.setArguments(stationBuilder.args);

                        // Kept in the static field so refreshStationSheet can update its
                        // availability later.
                        stationSheet = stationFragment;
                        AppUtils.addFragment(getSupportFragmentManager(), stationSheet,
                                "bottom_parking", id.bottom_sheet);
                        applyMapPadding(MapSheetState.STATION);

                    } else {
                        // The parking card shows the parking description in its address slot, plus
                        // a details web link.
                        final FragmentManager supportFragmentManager = getSupportFragmentManager();
                        final BuilderBase.Builder parkingBuilder = new BottomSheetParkingFragment.Builder();
                        parkingBuilder.args.putCharSequence("parkingId", filteredParking.getId());
                        parkingBuilder.args.putCharSequence("name", filteredParking.getName());
                        parkingBuilder.args.putCharSequence("address", filteredParking.getDescription());
                        parkingBuilder.args.putParcelable("lat_lng", new LatLng(filteredParking.getLat().doubleValue(), filteredParking.getLon().doubleValue()));
                        parkingBuilder.args.putCharSequence("web_url", filteredParking.getDetailsUrl());
                        parkingBuilder.args.putBoolean("vehicles_visible", vehiclesAreVisible);
                        final Fragment bottomSheet = new BottomSheetParkingFragment();
                        bottomSheet.setArguments(parkingBuilder.args);
                        AppUtils.addFragment(supportFragmentManager, bottomSheet,
                                "bottom_parking", id.bottom_sheet);
                        applyMapPadding(MapSheetState.PARKING);
                    }
                    // Parking and station sheets are locked, so the empty-selection handler leaves
                    // them in place.
                    if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                        ((LockableBottomSheetBehaviour) bottomSheetBehavior).setLocked(true);
                    }

                    // Focus was cleared at the start of selectOnMap and is set again here, for
                    // parkings only.
                    MapCameraManager.INSTANCE.focusOn(filteredParking.getId());
                    AppUtils.trackAnalyticsEvent("ui_action", "card_opened", null);
                }
            }
            pendingSelection = selection;
        }
        else {
            // Same id as the pending selection: when the open sheet is a vehicle card and the
            // selection asks for booking, the card's book action runs; otherwise nothing happens.
            final BottomSheetFragment bottomSheet = currentBottomSheet;
            if (bottomSheet != null && bottomSheet instanceof BottomSheetVehicleFragment && selection.shouldBeBooked) {
                ((BottomSheetVehicleFragment) bottomSheet).onBookClick();
            }
        }
    }

    /**
     * Builds the countdown line: a marker, then the city-specific reserved text. More than two
     * minutes uses TXT_BOOKINGSCREEN_RESERVED with the count, so 3 gives the counted text, while 2
     * or fewer gives TXT_BOOKINGSCREEN_RESERVED_FEW with no arguments.
     */
    public final Spannable buildBookingSpannable(long minuteLeft) {
        // A space followed by a wide space: the first character is covered by the timer icon and
        // the second keeps a gap between icon and text.
        String markerText = " \u2001";
        final String timerString = new StringBuilder(markerText).append(minuteLeft > 2 ? AppUtils.getLocalizedCityString(this, "TXT_BOOKINGSCREEN_RESERVED", SelectedCityStore.INSTANCE.getCityId().toString(), Locale.getDefault(), new Object[]{minuteLeft}) : AppUtils.getLocalizedCityString(this, "TXT_BOOKINGSCREEN_RESERVED_FEW", SelectedCityStore.INSTANCE.getCityId().toString(), Locale.getDefault(), null)).toString();
        SpannableString str = new SpannableString(timerString);
        // An ImageSpan needs drawable bounds to draw, so they are set to the intrinsic size once,
        // when the span is first made.
        if (timerSpan == null) {
            Drawable timerDrawable = ContextCompat.getDrawable(this, drawable.img_bookingscreen_timer);
            timerDrawable.setBounds(0, 0, timerDrawable.getIntrinsicWidth(), timerDrawable.getIntrinsicHeight());
            timerSpan = new ImageSpan(timerDrawable);
        }
        // The timer icon replaces the first marker character
        str.setSpan(timerSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }


    /**
     * Applies a proper bottom padding to the map depending of the current state.
     * <p>
     * The map is always taking the full screen.
     * However, depending of the current state, the bottom sheet may take some space and hide some
     * of the map content. This method allows to address this issue by setting a bottom map padding.
     * <p>
     * - a Vehicle selection has been initiated -> VEHICLE sheet applied
     * - a ride is on going -> TRIP sheet applied
     * - a parking card must be shown -> PARKING sheet applied
     * - a station card must be shown -> STATION sheet applied
     * - no booking or parking selection -> 0 padding
     *
     * @param mapSheetState Provide the right sheet to be applied
     */
    public final void applyMapPadding(MapSheetState mapSheetState) {
        // Padding is the sheet height minus the top offset; for example, a 300 px vehicle sheet
        // with a 40 px offset gives 260 px. Without a hosted MapFragment nothing changes.
        int padding = 0;
        final Fragment currentMap = fragmentManager.findFragmentById(id.hosted_content);
        if (currentMap instanceof MapFragment) {
            switch (mapSheetState) {
                case VEHICLE:
                    padding = getResources().getDimensionPixelSize(dimen.vehicle_bottom_sheet_height) - getResources().getDimensionPixelSize(dimen.bottom_sheet_top_offset);
                    break;
                case TRIP:
                    padding = getResources().getDimensionPixelSize(dimen.trip_bottom_sheet_height) - getResources().getDimensionPixelSize(dimen.bottom_sheet_top_offset);
                    break;
                case PARKING:
                    padding = getResources().getDimensionPixelSize(dimen.parking_bottom_sheet_height) - getResources().getDimensionPixelSize(dimen.bottom_sheet_top_offset);
                    break;
                case STATION:
                    padding = getResources().getDimensionPixelSize(dimen.station_bottom_sheet_height) - getResources().getDimensionPixelSize(dimen.bottom_sheet_top_offset);
                    break;
                default:
                    padding = 0;
                    break;
            }

            MapFragment f = (MapFragment) currentMap;
            // A map fragment not yet added is skipped, so padding requested before it attaches is
            // not applied.
            if (f.isAdded()) {
                f.mapView.setPadding(0, 0, 0, padding);
            }
        }
    }

    /**
     * Asks the last station sheet to reload its availability, only in station-based mode and while
     * that sheet is not detached.
     */
    public void refreshStationSheet() {
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled()) {
            if (stationSheet != null && !stationSheet.isDetached()) {
                stationSheet.refreshAvailability();
            }
        }
    }

    /**
     * Denied permissions are not acted on.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    // On permission granted
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a grant that includes fine location is acted on; a call permission grant alone does
        // nothing here.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Location granted: check GPS after a short delay, then try to connect bluetooth
            if (!MelrivioSdkManager.Locator_Mgr.isGpsEnabled()) {
                // With GPS off, ShowGpsDialogRunnable runs after 1.5 s on a new Handler; the
                // Bluetooth check below runs whether or not GPS is on.
                new Handler().postDelayed(new ShowGpsDialogRunnable(this), 1500L);
            }
            checkBluetoothConnection();
        }
    }

    public void onLogoClick() {
    }

    @Override
    public final int getLayoutId() {
        return layout.main_activity;
    }

    /**
     * Pairs with onMapReady: the scheduler is turned off and every subscription released.
     * gpsDialogPending is reset so Bluetooth attempts can start again once the screen is back.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stop refreshing and release subscriptions
        MelrivioSdkManager.Scheduler_Mgr.setActive(false);
        CommonUtil.dispose(selectionSubscription, credentialsSubscription, connectivitySubscription, stateSubscription, filtersSubscription, resumeSubscription, citySubscription, vehiclesSubscription, journeySubscription, journeyVehicleSubscription, bluetoothSubscription, locationSubscription, locationAvailableSubscription, journeyZoneSubscription);

        closeDrawer();

        gpsDialogPending = false;
    }

    // Handles menu items clicks
    @Optional
    public void onToolClick(View view) {
        // Dispatches taps on the toolbar tools and the menu icon by view id; ids not listed are
        // ignored.
        switch (view.getId()) {
            case id.damage_feature: {
                // Guests get an empty login, which blocks the damage report below.
                String email = MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser() ? MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials().getLogin() : "";
                String vehicleId = MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId();
                String bookingId = MelrivioSdkManager.Journey_Mgr.getJourney().getId();

                // The report needs a vehicle id, a booking id and a login; if any is empty the tap
                // does nothing.
                if ((!TextUtils.isEmpty(vehicleId)) && (!TextUtils.isEmpty(bookingId)) && (!TextUtils.isEmpty(email))) {
                    AppUtils.trackAnalyticsEvent("damage_report", "dr_opened_from_top_bar", null);
                    final Intent intent = new Intent(this, FeatureActivity.class);
                    intent.putExtra("feature_type", 3216);
                    intent.putExtra("feature_is_in_trip", MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP) || MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER));
                    intent.putExtra("vehicle_id", vehicleId);
                    intent.putExtra("booking_id", bookingId);
                    intent.putExtra("user_id", email);
                    startActivity(intent);
                }

                break;
            }
            case id.cleanliness_feature: {
                // Without a journey vehicle the cleanliness tap does nothing.
                if (TextUtils.isEmpty(MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId())) {
                    return;
                }
                // The chained setters return the base builder type, hence the cast back to
                // CleanlinessDialog.Builder to reach its arguments.
                CleanlinessDialog.Builder cleanlinessBuilder = (CleanlinessDialog.Builder)
                        new CleanlinessDialog.Builder()
                                .setTitle(string.Report_cleanliness_popup_title)
                                .setPositiveButton(string.TXT_GENERAL_OK)
                                .setNegativeButton(string.TXT_GENERAL_CANCEL);

                cleanlinessBuilder.arguments.putBoolean(
                        "inTrip",
                        MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP) ||
                                MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER)
                );

                AppUtils.showDialogInActivity(this, cleanlinessBuilder.build(), CLEANLINESS_DIALOG_TAG);
                break;
            }

            case id.filter:
                AppUtils.trackAnalyticsEvent("ui_action", "filter", null);
                // A new filter dialog is shown only when none is visible under its tag, so
                // repeated taps do not stack dialogs.
                final FiltersFragment existingFilterFrag = (FiltersFragment) getSupportFragmentManager().findFragmentByTag(FILTER_FRAG_TAG);

                if (existingFilterFrag == null || !existingFilterFrag.isVisible()) {
                    new FiltersFragment().show(getSupportFragmentManager(), FILTER_FRAG_TAG);
                }
                break;
            case id.menu_icon:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case id.vehicles:
                final VehiclesFragment existingVehiclesFrag = (VehiclesFragment) getSupportFragmentManager().findFragmentByTag(VEHICLES_FRAG_TAG);
                if (existingVehiclesFrag == null || !existingVehiclesFrag.isVisible()) {
                    new VehiclesFragment().show(getSupportFragmentManager(), VEHICLES_FRAG_TAG);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes, in order: the drawer, a parking selection, a vehicle selection outside a
        // trip or booking; otherwise it asks whether to close the app. A vehicle selection during
        // a trip or booking therefore leads to the close prompt.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (AnalyticsTracker.INSTANCE.currentSelection.isParking()) {
            AnalyticsTracker.INSTANCE.clearSelection();
        } else if (
                AnalyticsTracker.INSTANCE.currentSelection.isVehicle() &&
                        !(MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip() ||
                                MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking())) {
            AnalyticsTracker.INSTANCE.clearSelection();
        } else {
            // The close prompt is a ConfirmDialog whose answers are not handled in this class and
            // go to BaseActivity.
            final Bundle arg = new Bundle();
            arg.putInt("message_id", string.TXT_CLOSE_APP);
            arg.putInt("negative_id", string.TXT_GENERAL_NO);
            arg.putInt("positive_id", string.TXT_GENERAL_YES);

            final ConfirmDialog closeDialog = new ConfirmDialog();
            closeDialog.setArguments(arg);
            AppUtils.showDialogInActivity(this, closeDialog, CLOSE_DIALOG_TAG);
        }
    }

    @Override
    public final void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        // Replaces the title with the map screen logo.
        if (toolbar != null) {
            toolbar.setTitle(null);
            toolbar.setLogo(drawable.img_mapscreen_logo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Batch do-not-disturb is turned on here and off near the end of onMapReady, so in-app
        // messages wait until the map is ready.
        super.onCreate(savedInstanceState);

        Configuration configuration = BuildConfigurationUtils.getConfiguration();
        if (configuration.getBatch() != null && configuration.getBatch().getEnabled()) {
            Batch.Messaging.setDoNotDisturbEnabled(true);
        }

        // Onboarding
        final OnBoarding onboardingConfig = BuildConfigurationUtils
                .getConfiguration().getFeatures().getOnboarding();

        // Onboarding shows at most once: it needs the feature, the onboarding_show preference
        // still true and a guest user, and the preference is set to false right after showing.
        if (
                onboardingConfig != null
                        && onboardingConfig.getEnabled()
                        && AppUtils.prefs.getBoolean("onboarding_show", true)
                        && !MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {

            final OnBoardingFragment.OnActionListener onActionListener = action -> {
                switch (action) {
                    case 11:
                        startActivity(new Intent(this, SignInActivity.class));
                        break;
                    case 12:
                        openUrl(BuildConfigurationUtils.getConfiguration().getUrls().getRegistration(), getWebExtras());
                        break;
                    default:
                        break;
                }
            };

            final OnBoardingFragment onboardingFragment = new OnBoardingFragment();
            onboardingFragment.listener = onActionListener;
            onboardingFragment.show(getSupportFragmentManager(), null);

            AppUtils.prefs.edit().putBoolean("onboarding_show", false).apply();
        }

        // Location usage
        if (Boolean.valueOf(false)) {
            final LocationUsageFragment.DismissListener onDismissListener = () -> PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).edit().putBoolean("loc_usage_show", false).apply();
            final LocationUsageFragment fragmentLoc = new LocationUsageFragment();
            fragmentLoc.dismissListener = onDismissListener;
            fragmentLoc.show(getSupportFragmentManager(), null);
        }

        // Location and call permissions are requested together, only those not yet granted.
        final ArrayList<String> permissionsToRequest = new ArrayList<>();
        if (!AppUtils.hasLocationPermission(this.getApplicationContext())) {
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!AppUtils.hasCallPermission(this.getApplicationContext())) {
            permissionsToRequest.add(Manifest.permission.CALL_PHONE);
        }
        // main_perms_requested limits the request to once per install; with no preferences context
        // the flag reads false and cannot be written, so the request would repeat.
        boolean requested = (AppUtils.preferencesContext.get() != null) ? PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get())
                .getBoolean("main_perms_requested", false) : false;
        // If permissionsToRequest not empty and permissions never requested since the installation
        if (!permissionsToRequest.isEmpty() && !requested) {
            // Request code 10; the results come back through onRequestPermissionsResult.
            AppUtils.requestPermissionsCompat(MainActivity.this, 10,
                    permissionsToRequest.toArray(new String[0]));
            // Keep track of permissions requested
            if (AppUtils.preferencesContext.get() != null) {
                PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get())
                        .edit()
                        .putBoolean("main_perms_requested", true)
                        .apply();
            }
        }
        // Save a reference to the fragment manager.
        fragmentManager = getSupportFragmentManager();

        // Registers this activity to receive onAutomaticEndTrip.
        AutoEndTripManager.getInstance().setJourneyMgrListener(this);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // drawerLayout must be set by the time the drawer listener below is added.
        LifecycleHub.instance.prepare();

        ButterKnife.bind(this);

        DrawerLayout.DrawerListener drawerToggle = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                AppUtils.trackAnalyticsEvent("ui_action", "close_drawer", null);
                // On close the side menu's listener is cleared and the menu refreshed.
                sideMenuFragment.listener = null;
                sideMenuFragment.refresh();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AppUtils.trackAnalyticsEvent("ui_action", "open_drawer", null);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setDrawerShadow(drawable.drawer_shadow, Gravity.START);

        // Only a fresh start adds the map and side menu and arms the nearest-car pick; after a
        // recreation the fragment manager restores the fragments and awaitingNearestCar stays
        // false.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            MapFragment mapFragment = new MapFragment();
            ft.replace(id.hosted_content, mapFragment);
            ft.commit();

            ft = getSupportFragmentManager().beginTransaction();
            final int containerId = drawerContent.getId();
            // A container without an id cannot host the fragment, so it throws before the
            // transaction.
            if (containerId == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }
            ft.replace(containerId, sideMenuFragment);
            ft.commit();
            awaitingNearestCar = true;

            // The QR handler is chosen from the camera permission at creation: when denied, it
            // requests the permission with code 6857 and onRequestPermissionsResult opens the
            // scanner on grant; when granted, it opens ScanActivity directly under
            // END_TRIP_REQUEST.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                mapFragment.mapController.qrClick = v -> {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6857);
                };
            } else {
                mapFragment.mapController.qrClick = v -> {
                    startActivityForResult(new Intent(this, ScanActivity.class), END_TRIP_REQUEST);
                };
            }
        }

        // BottomSheetBehavior.from throws IllegalArgumentException if the bottom_sheet view has no
        // bottom sheet behavior in its layout parameters; the static field is replaced on every
        // creation.
        bottomSheetBehavior = BottomSheetBehavior.from(this.findViewById(id.bottom_sheet));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppUtils.onPermissionsResult(this, requestCode, permissions, grantResults);
        // Only the camera request from the QR button (code 6857) leads to the scanner, and only
        // when the first result is a grant.
        if (requestCode == 6857 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, ScanActivity.class), END_TRIP_REQUEST);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled request codes do not call super; other codes go to BaseActivity.
        switch (requestCode) {
            case LOG_IN_REQUEST: {
                if (resultCode == RESULT_OK) {
                    AppUtils.trackAnalyticsEvent("app", "log_in_success", null);
                    // A successful login cancels the launch-time nearest-vehicle pick.
                    awaitingNearestCar = false;
                }
                break;
            }
            case ENABLE_MOBILE_DATA: {
                // Returning from location settings retries Bluetooth, whatever the result code.
                checkBluetoothConnection();
                break;
            }
            case END_TRIP_REQUEST: {
                if (resultCode == 6865) {
                    final String vehicleId = data.getStringExtra("SELECTED_VEHICLE"); // may be null
                    boolean endTripFromQrCode = BuildConfigurationUtils.getConfiguration().getFeatures().isAutomaticBookOnQRCodeScanEnabled();
                    // The scanned vehicle id is passed to selectAndBookVehicle along with the
                    // automatic-book flag from the configuration.
                    AnalyticsTracker.INSTANCE.selectAndBookVehicle(vehicleId, endTripFromQrCode);
                }

                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAutomaticEndTrip() {
        // Show success popup if there is a logged user and customer enabled this feature
        if (BuildConfigurationUtils.getConfiguration().getFeatures().isAutomaticStationEndTripPopupEnabled() && MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
            // The end-trip success popup needs both the popup feature and an authenticated user,
            // and it has only an OK button.
            CustomDialog.Builder automaticEndTripPopUp = (CustomDialog.Builder)
                    new CustomDialog.Builder()
                            .setTitle(string.Trip_endTrip_successPopUp_title)
                            .setMessage(string.Trip_endTrip_successPopUp_message)
                            .setPositiveButton(string.TXT_GENERAL_OK)
                            .setIcon(drawable.icon_end_trip_success);
            AppUtils.showDialogInActivity(this, automaticEndTripPopUp.build(), POPUP_END_TRIP);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each city id from SelectedCityStore is handled on the main thread; -1 and ids without a
        // known city are ignored. The store is refreshed for every user, and authenticated users
        // outside a trip also fetch their profile into a CityAgreementCallback with the city id
        // and city.
        final Consumer<String> cityListener = new Consumer<String>() {
            @Override
            public void accept(String cityName) throws Exception {
                if (!cityName.equals("-1")) {
                    final VlgCity VIEW = MelrivioSdkManager.Cities_Mgr.getCityFromId(cityName);
                    if (VIEW == null) return;
                    if (!MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
                        SelectedCityStore.INSTANCE.refresh();
                    } else {
                        SelectedCityStore.INSTANCE.refresh();
                        if (!MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip()) {
                            MelrivioSdkManager.Api_Mgr.getUser(new CityAgreementCallback(MainActivity.this, cityName, VIEW));
                        }
                    }
                }
            }
        };

        // Created on each resume and released in onPause.
        resumeSubscription = SelectedCityStore.INSTANCE.cityIds.observeOn(AndroidSchedulers.mainThread()).subscribe(cityListener);

    }

    @Override
    public void onMapReady(MapManager mapManager) {
        // Runs when the map is ready: an optional PIN check after login, then the scheduler, the
        // screen event and every stream subscription except the city-id one made in onResume.
        final Configuration configuration = BuildConfigurationUtils.getConfiguration();
        final VlgCredentials credentials = MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials();
        if (credentials != null && MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser() && configuration.getFeatures() != null) {
            final pinCodeValidation pinCodeValidation = configuration.getFeatures().getPinCodeValidation();
            // The PIN screen is considered only for an authenticated user with after-login PIN
            // validation configured.
            if (pinCodeValidation != null && pinCodeValidation.getAfterLoginEnabled()) {
                // The validation screen opens when isPinChecked returns false for the
                // current login.
                final boolean pinCodeRequired = SignInPinCodeValidationActivity.isPinChecked(credentials.getLogin());
                if (!pinCodeRequired) {
                    final Intent pinCodeValidationIntent = new Intent(getApplicationContext(), SignInPinCodeValidationActivity.class);
                    MelrivioSdkManager.Api_Mgr.getUser(new ApiCallback<VlgUser>() {
                        @Override
                        public void onSuccess(VlgUser vlgUser) {
                            // The destination is the phone number of the first profile typed
                            // Single, or empty when there is none; without a user or profiles it
                            // is empty, and a failed fetch opens the screen with no destination
                            // extra.
                            if (vlgUser != null && vlgUser.getProfiles() != null) {
                                String phoneNumber = "";
                                for (VlgUserProfile profile : vlgUser.getProfiles()) {
                                    if (profile.getType().equals("Single")) {
                                        phoneNumber = profile.getPhoneNumber();
                                        break;
                                    }
                                }
                                pinCodeValidationIntent.putExtra("destination", phoneNumber);
                                MainActivity.this.startActivity(pinCodeValidationIntent);
                            } else {
                                pinCodeValidationIntent.putExtra("destination", "");
                                MainActivity.this.startActivity(pinCodeValidationIntent);
                            }
                        }

                        @Override
                        public void onFailure(com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum vlgError) {
                            MainActivity.this.startActivity(pinCodeValidationIntent);
                        }
                    });
                }
            }
        }
        // Turned off again in onPause.
        MelrivioSdkManager.Scheduler_Mgr.setActive(true);
        AppUtils.trackEvent("Map Screen");

        // Selections drive the sheets: a non-empty one goes to selectOnMap, and an empty one hides
        // or restores a sheet depending on the state.
        selectionSubscription = AnalyticsTracker.INSTANCE.selections
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((AnalyticsTracker.Selection selection) -> {
                    if (selection.isEmpty()) {

                        // On a network error only an open vehicle card is hidden; other sheets
                        // stay and pendingSelection keeps its value for them.
                        if (MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.NETWORK_ERROR)) {
                            if (currentBottomSheet instanceof BottomSheetVehicleFragment) {
                                bottomSheetBehavior.setHideable(true);
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                applyMapPadding(MapSheetState.NONE);

                                pendingSelection = selection;

                                MapCameraManager.INSTANCE.clearFocus();
                            }
                            return;
                        } else if (
                                (
                                        MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP) ||
                                                MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_BOOK) ||
                                                MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER)
                                )
                                        && !MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().isEmpty()
                                        && !TextUtils.isEmpty(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getId())
                        ) {
                            // During a booking with a known journey vehicle, clearing the
                            // selection selects that vehicle again, so the trip sheet comes back
                            // instead of closing.
                            AnalyticsTracker.INSTANCE.selectVehicle(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getId());
                        } else {
                            if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) {
                                // Locked sheets (trip, parking, station) ignore an empty
                                // selection, and pendingSelection keeps its old value.
                                if (((LockableBottomSheetBehaviour) bottomSheetBehavior).isLocked()) {
                                    return;
                                }
                            }

                            // Hideable first, since a non-hideable behavior does not move to
                            // STATE_HIDDEN.
                            bottomSheetBehavior.setHideable(true);
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            applyMapPadding(MapSheetState.NONE);
                            // Recording the empty selection makes the next tap on the same item
                            // count as a new selection in selectOnMap.
                            pendingSelection = selection;

                            MapCameraManager.INSTANCE.clearFocus();
                        }
                    } else {
                        selectOnMap(selection);
                    }
                });

        burgerMenu.setVisibility(View.VISIBLE);
        // Each credential change refreshes the side menu, updates the Batch user identifier,
        // clears the journey for guests and selects the current city again.
        credentialsSubscription = MelrivioSdkManager.Credentials_Mgr.listenActiveCredential(new Consumer<VlgCredentials>() {
            @Override
            public void accept(VlgCredentials vlgCredentials) throws Exception {
                refreshSideMenu();

                final Configuration configuration = BuildConfigurationUtils.getConfiguration();
                final VlgUser user = MelrivioSdkManager.Api_Mgr.getCurrentUser();

                if (MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
                    // Define User with current ID, only if Batch has been initialized and is on
                    if (!(user == null || configuration.getBatch() == null) && configuration.getBatch().getEnabled() && !TextUtils.isEmpty(configuration.getBatch().getApiKey())) {
                        // The Batch identifier is the user id, set only when a user is loaded and
                        // Batch is enabled with a non-empty API key.
                        Batch.User.editor().setIdentifier(user.getId()).save();
                    }
                } else {
                    // Without an authenticated user the journey and its vehicle are cleared, and
                    // the Batch identifier is removed under the same Batch conditions.
                    MelrivioSdkManager.Journey_Mgr.clearJourney();
                    MelrivioSdkManager.Journey_Mgr.clearJourneyVehicle();

                    if (!(configuration.getBatch() == null) && configuration.getBatch().getEnabled() && !TextUtils.isEmpty(configuration.getBatch().getApiKey())) {
                        Batch.User.editor().setIdentifier(null).save();
                    }
                }

                // If a city is already selected, select it again for the new credentials
                if (!"-1".equals(SelectedCityStore.INSTANCE.getCityId())) {
                    // Selecting the same city again lets city-dependent data follow the new
                    // credentials; -1 means no city is selected.
                    SelectedCityStore.INSTANCE.selectCity(SelectedCityStore.INSTANCE.getCityId());
                }
            }
        });

        connectivitySubscription = MelrivioSdkManager.Network_Mgr.listenForConnectivityAvailable(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isOnline) throws Exception {
                // Each offline report opens OfflineActivity when the no-internet screen is
                // enabled; coming back online is not acted on here.
                if (!isOnline && configuration.getFeatures().getNoInternetScreenEnabled()) {
                    Intent noNetworkIntent = new Intent(MainActivity.this, OfflineActivity.class);
                    MainActivity.this.startActivity(noNetworkIntent);
                }
            }
        });

        stateSubscription = MelrivioSdkManager.States_Mgr.listenStateUpdate(state -> {
            // UNKNOWN and NETWORK_ERROR are dropped before anything else, including the lastState
            // update at the end.
            if (state == StatesMgr.StateEnum.UNKNOWN || state == StatesMgr.StateEnum.NETWORK_ERROR) {
                return;
            }

            // AUTHENTICATION_ERROR asks the user to sign in again. The dialog cannot be cancelled,
            // and its answers are handled under AUTH_DIALOG_TAG in onPositiveClick and
            // onNegativeClick.
            if (state == StatesMgr.StateEnum.AUTHENTICATION_ERROR) {
                Bundle args = new Bundle();
                args.putInt("title_id", string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_TITLE);
                args.putInt("message_id", string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_NO_FALL_BACK);
                args.putInt("negative_id", string.TXT_GENERAL_NO);
                args.putInt("positive_id", string.TXT_GENERAL_YES);
                args.putBoolean("cancelable", false);
                final ConfirmDialog authDialog = new ConfirmDialog();
                authDialog.setArguments(args);
                AppUtils.showDialogInActivity(MainActivity.this, authDialog, AUTH_DIALOG_TAG);
                return;
            }

            // Outside a booking phase, a Bluetooth link whose status is not DISCONNECTED is torn
            // down.
            if (configuration.getFeatures().getBluetooth().getEnabled() && !MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus().equals(BluetoothMgr.BluetoothStatus.DISCONNECTED) && !state.equals(StatesMgr.StateEnum.IN_TRIP) && !state.equals(StatesMgr.StateEnum.ON_BOOK) && !state.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                MelrivioSdkManager.Bluetooth_Mgr.destroyConnection();
            }

            // Tools are recomputed on every handled state.
            updateToolVisibility();
            // Helper showcases: when both damage and cleanliness helpers are available a sequence
            // runs, otherwise a single showcase for the one available.
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getHelpersEnabled()) {
                final FeatureHelper damageHelper = new FeatureHelper(this, id.damage_feature, string.Report_helper_damage_text, string.Report_helper_damage_title);
                final FeatureHelper cleanlinessHelper = new FeatureHelper(this, id.cleanliness_feature, string.Report_helper_cleanliness_text, string.Report_helper_cleanliness_title);
                if (damageHelper.isAvailable() && cleanlinessHelper.isAvailable()) {
                    final FeatureHelper[] helpers = {damageHelper, cleanlinessHelper};
                    String sequenceShowcaseId = "features_sequence_helper";

                    // The sequence is built only while its showcase id has not been marked as
                    // shown.
                    if (!AppUtils.isShowcaseShown(this, sequenceShowcaseId)) {

                        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
                        // singleUse with a PrefsManager keyed by the sequence id keeps the
                        // sequence's progress across launches.
                        sequence.singleUse = true;
                        sequence.prefsManager = new PrefsManager(sequence.activity, sequenceShowcaseId);
                        boolean sequenceTouched = false;

                        for (FeatureHelper helper : helpers) {
                            // A helper already shown on its own stops the loop, so later helpers
                            // are not queued, and the sequence counts as touched.
                            if (AppUtils.isShowcaseShown(helper.activity, helper.activity.getResources().getResourceEntryName(helper.viewId))) {
                                sequenceTouched = true;
                                break;
                            }
                            final View view = findViewById(helper.viewId);
                            MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(this);
                            builder.setTarget(view);
                            builder.setDismissText(string.TXT_GENERAL_GOT_IT);
                            builder.setContentText(helper.textId);
                            builder.setTitleText(helper.titleId);
                            builder.setDelay(200);
                            builder.singleUse("features_sequence_helper");
                            builder.setDismissOnTouch(false);
                            builder.setFadeDuration(200);
                            int showcaseColor = AppUtils.getShowcaseTint(this);
                            builder.setMaskColour(showcaseColor);
                            Boolean enabled = true;
                            builder.setDismissOnTargetTouch(enabled);
                            builder.renderOverNavigationBar();
                            final MaterialShowcaseView showcase = builder.build();
                            // Only targets that are visible are queued, and each queued target's
                            // own showcase id is reset via AppUtils.resetShowcase.
                            if (view != null && view.getVisibility() == View.VISIBLE) {
                                sequence.showcaseQueue.add(showcase);
                                AppUtils.resetShowcase(this, getResources().getResourceEntryName(helper.viewId));
                                sequenceTouched = true;
                            }
                        }

                        // A finished sequence (-1) is not started again; otherwise skip the items already shown
                        if (!sequence.singleUse || sequence.prefsManager.getSequenceStatus() != -1) {
                            if (sequence.singleUse) {
                                // Skips items already seen: a saved position of 1 polls one item,
                                // so with both helpers queued only the cleanliness one is shown.
                                sequence.sequencePosition = sequence.prefsManager.getSequenceStatus();
                                if (sequence.sequencePosition > 0) {
                                    for (int i = 0; i < sequence.sequencePosition; i++) {
                                        sequence.showcaseQueue.poll();
                                    }
                                }
                            }
                            // Started only if anything is left after skipping.
                            if (sequence.showcaseQueue.size() > 0) {
                                sequence.start();
                            }
                        }

                        // A touched sequence has its showcase id reset via AppUtils.resetShowcase.
                        if (sequenceTouched) {
                            AppUtils.resetShowcase(this, sequenceShowcaseId);
                        }
                    } else {
                        (new Object[1])[0] = "features_sequence_helper";
                    }
                } else if (damageHelper.isAvailable()) {
                    AppUtils.showShowcase(this, id.damage_feature, string.Report_helper_title, string.Report_helper_caption);
                } else if (cleanlinessHelper.isAvailable()) {
                    AppUtils.showShowcase(this, id.cleanliness_feature, string.Report_helper_cleanliness_title, string.Report_helper_cleanliness_text);
                }
            }

            // ON_BOOK while resumed creates the booking snackbar once and starts the countdown;
            // while paused nothing is shown until a later ON_BOOK update.
            if (state.equals(StatesMgr.StateEnum.ON_BOOK)) {
                if (resumed) {
                    if (snackbar == null) {
                        // -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until dismissed;
                        // it is made from the bottom sheet view.
                        final Snackbar bookingSnackbar = Snackbar.make(this.findViewById(id.bottom_sheet), "", -2);
                        final TextView tv_snackbar = (TextView) bookingSnackbar.getView().findViewById(R.id.snackbar_text);
                        tv_snackbar.setLines(1);
                        // Unit 0 is pixels, matching getDimension, which returns a pixel value.
                        tv_snackbar.setTextSize(0, getResources().getDimension(dimen.text_size_default));
                        tv_snackbar.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                        // Update the layout after being rendered in order to get the correct layout height
                        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) bookingSnackbar.getView();
                        // SnackbarLayoutListener receives the snackbar layout once it has been
                        // laid out, when its height is known.
                        snackbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SnackbarLayoutListener(this, snackbarLayout));
                        snackbar = bookingSnackbar;
                    }
                    handler.post(countdownRunnable);
                    snackbar.show();
                }
            } else if (state.equals(StatesMgr.StateEnum.GUEST) || state.equals(StatesMgr.StateEnum.CONNECTED) || state.equals(StatesMgr.StateEnum.IN_TRIP) || state.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                // GUEST, CONNECTED, IN_TRIP and ON_STOP_OVER end the countdown; other states leave
                // the snackbar as it is.
                if (snackbar != null) {
                    snackbar.dismiss();
                    snackbar = null;
                }
                if (handler != null) {
                    handler.removeCallbacks(countdownRunnable);
                }
            }

            // Leaving a booking phase removes every sheet, restores the map controls, empties the
            // stored vehicles, clears the journey and the selection, and turns the scheduler back
            // on.
            final boolean inBookingPhase = state.equals(StatesMgr.StateEnum.IN_TRIP) || state.equals(StatesMgr.StateEnum.ON_BOOK) || state.equals(StatesMgr.StateEnum.ON_STOP_OVER);
            if (!inBookingPhase) {
                final boolean wasInBookingPhase = this.lastState.equals(StatesMgr.StateEnum.IN_TRIP) || this.lastState.equals(StatesMgr.StateEnum.ON_BOOK) || this.lastState.equals(StatesMgr.StateEnum.ON_STOP_OVER);

                if (wasInBookingPhase) {
                    AppUtils.removeFragment(getSupportFragmentManager(), "bottom_trip");
                    final Fragment hostedContent = fragmentManager.findFragmentById(id.hosted_content);
                    if (hostedContent instanceof MapFragment) {
                        ((MapFragment) hostedContent).setControlsVisible(true);
                    }

                    AppUtils.removeFragment(getSupportFragmentManager(), "bottom_sat");
                    AppUtils.removeFragment(getSupportFragmentManager(), "bottom_parking");
                    AppUtils.removeFragment(getSupportFragmentManager(), "bottom_vehicle");

                    MelrivioSdkManager.Vehicles_Mgr.storeAvailableVehicles(new ArrayList<>());
                    MelrivioSdkManager.Journey_Mgr.clearJourney();
                    MelrivioSdkManager.Journey_Mgr.clearJourneyVehicle();
                    AnalyticsTracker.INSTANCE.clearSelection();

                    MapCameraManager.INSTANCE.clearFocus();
                    MelrivioSdkManager.Scheduler_Mgr.setActive(true);
                }
            } else if (!pendingSelection.isParking()) {
                // In a booking phase, unless a parking is pending: entering IN_TRIP drops the
                // camera focus.
                if (state.equals(StatesMgr.StateEnum.IN_TRIP)) {
                    MapCameraManager.INSTANCE.clearFocus();
                }

                // No journey vehicle yet: the selection is cleared and the handler returns, which
                // also skips the rate-me check and the lastState update below.
                final boolean journeyVehicleIsEmpty = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().isEmpty();
                if (journeyVehicleIsEmpty) {
                    AnalyticsTracker.INSTANCE.clearSelection();
                    return;
                }
                // The journey vehicle is selected on every such state update.
                AnalyticsTracker.INSTANCE.selectVehicle(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getId());
                // The trip sheet opens on a state change that does not come from ON_BOOK when the
                // pending selection is the journey vehicle. Example: CONNECTED to IN_TRIP with
                // that vehicle pending opens it; ON_BOOK to IN_TRIP does not.
                if (!this.lastState.equals(StatesMgr.StateEnum.ON_BOOK) && pendingSelection.isVehicle() && pendingSelection.id.contentEquals(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getId()) && !state.equals(this.lastState)) {
                    final Fragment sheet = currentBottomSheet;
                    // Skipped when a trip sheet is already attached.
                    if (!(sheet instanceof BottomSheetTripFragment) || sheet.isDetached()) {
                        final Fragment hostedContent = fragmentManager.findFragmentById(id.hosted_content);
                        if (hostedContent instanceof MapFragment) {
                            ((MapFragment) hostedContent).resetSelection();
                        }
                        showTripSheet();
                    }
                }
            }

            // A trip end is CONNECTED right after IN_TRIP or ON_STOP_OVER; it adds one to
            // rate_me_successful_trip.
            if (state.equals(StatesMgr.StateEnum.CONNECTED) && (this.lastState.equals(StatesMgr.StateEnum.IN_TRIP) || this.lastState.equals(StatesMgr.StateEnum.ON_STOP_OVER))) {

                if (AppUtils.preferencesContext.get() != null) {
                    PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get())
                            .edit()
                            .putInt("rate_me_successful_trip", AppUtils.getRateMeTripCount() + 1)
                            .apply();
                }

                // The prompt needs the feature on, rate_me_is_completed unset, and a trip count at
                // or above the normal threshold, or the after-delay threshold once the user chose
                // remind later. For example, with a threshold of 3 and no delay, the count must
                // reach 3.
                if (configuration.getFeatures().getRateMePopup().getEnabled() && (AppUtils.preferencesContext.get() != null
                        ? !PreferenceManager.getDefaultSharedPreferences(AppUtils.preferencesContext.get()).getBoolean("rate_me_is_completed", false)
                        : true) && ((!AppUtils.isRateMeDelayed() && AppUtils.getRateMeTripCount() >= configuration.getFeatures().getRateMePopup().getMinNumberOfSuccessfulTrip().intValue())
                        || (AppUtils.isRateMeDelayed() && AppUtils.getRateMeTripCount() >= configuration.getFeatures().getRateMePopup().getMinNumberOfSuccessfulTripAfterDelayedRating().intValue()))) {

                    final Bundle arg = new Bundle();
                    arg.putInt("title_id", string.TXT_RATE_ME_POPUP_TITLE);
                    arg.putInt("message_id", string.TXT_RATE_ME_POPUP_MESSAGE);
                    arg.putInt("negative_id", string.TXT_RATE_ME_POPUP_REMIND_LATER_BUTTON);
                    arg.putInt("positive_id", string.TXT_RATE_ME_POPUP_RATE_BUTTON);
                    final ConfirmDialog rateDialog = new ConfirmDialog();
                    rateDialog.setArguments(arg);
                    AppUtils.showDialogInActivity(this, rateDialog, RATE_ME_DIALOG_TAG);
                }
            }

            // Stored last, so every comparison above used the previous state.
            this.lastState = state;
        });

        filtersSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenActiveFiltersNumber(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Shows the active filter count on the badge, or hides and empties it at zero.
                if (integer > 0) {
                    filterBadge.setVisibility(View.VISIBLE);
                    filterBadge.setText(String.format("%d", integer));
                } else {
                    filterBadge.setVisibility(View.GONE);
                    filterBadge.setText("");
                }
            }
        });

        final Consumer<SelectedCityStore.CityUpdate> updateCityListener = new Consumer<SelectedCityStore.CityUpdate>() {
            @Override
            public void accept(SelectedCityStore.CityUpdate cityUpdated) throws Exception {
                updateToolVisibility();
            }
        };

        // distinctUntilChanged drops an update equal to the one before it, so tools are recomputed
        // only when the city update changes.
        citySubscription = SelectedCityStore.INSTANCE.cityUpdates.observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(updateCityListener);

        vehiclesSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehicles(new Consumer<List<VlgVehicle>>() {
            @Override
            public void accept(List<VlgVehicle> vlgVehicles) throws Exception {
                // Each filtered vehicle list gives selectNearestVehicle another chance to find a
                // vehicle.
                selectNearestVehicle();
            }
        });

        journeyZoneSubscription = MelrivioSdkManager.Journey_Mgr.listenJourneyUpdate(new Consumer<VlgJourney>() {
            @Override
            public void accept(VlgJourney journey) throws Exception {
                // IN_TRIP and ON_STOP_OVER show the out-of-zone banner for a journey with an id
                // that is outside its zone; other statuses hide it.
                switch (journey.getStatus()) {
                    case IN_TRIP:
                    case ON_STOP_OVER:
                        tvOutOfHomezone.setVisibility((TextUtils.isEmpty(journey.getId()) || journey.isInZone()) ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        tvOutOfHomezone.setVisibility(View.GONE);
                        break;
                }
            }
        });

        journeySubscription = MelrivioSdkManager.Journey_Mgr.listenJourneyUpdate(new Consumer<VlgJourney>() {
            @Override
            public void accept(VlgJourney journey) throws Exception {
                // A journey update that needs pre-authorisation opens PreAuthActivity, with
                // status_success when the trip can already start and status_pending otherwise;
                // other updates check Bluetooth instead.
                if (isPreAuthRequired(journey)) {
                    final Intent intent = new Intent(MainActivity.this, PreAuthActivity.class);
                    if (journey.getCanStartTrip()) {
                        intent.putExtra("pre_auth_status", "status_success");
                    } else {
                        intent.putExtra("pre_auth_status", "status_pending");
                    }
                    MainActivity.this.startActivity(intent);
                } else {
                    checkBluetoothConnection();
                }
            }
        });

        journeyVehicleSubscription = MelrivioSdkManager.Journey_Mgr.listenJourneyVehicleUpdate(new Consumer<VlgJourneyVehicle>() {
            @Override
            public void accept(VlgJourneyVehicle journeyVehicle) throws Exception {
                // A non-empty journey vehicle becomes the selection unless a parking is pending;
                // the id is read from Journey_Mgr, not from the emitted value.
                if (!journeyVehicle.isEmpty()) {
                    if (!pendingSelection.isParking()) {
                        AnalyticsTracker.INSTANCE.selectVehicle(MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getId());
                    }
                }
            }
        });

        // Subscribed only with the Bluetooth feature on; otherwise the field is not set here.
        if (configuration.getFeatures().getBluetooth().getEnabled()) {
            bluetoothSubscription = MelrivioSdkManager.Bluetooth_Mgr.listenForBluetoothStatus(new Consumer<BluetoothMgr.BluetoothStatus>() {
                @Override
                public void accept(BluetoothMgr.BluetoothStatus status) throws Exception {
                    checkBluetoothConnection();

                    boolean bleConfigEnabled = BuildConfigurationUtils.getConfiguration().getUi().getBleIndicatorEnabled();
                    // A short toast marks CONNECTED_AND_READY when the BLE indicator is enabled in
                    // the UI configuration.
                    if (bleConfigEnabled && status.equals(BluetoothMgr.BluetoothStatus.CONNECTED_AND_READY)) {
                        Toast.makeText(MainActivity.this, getString(string.Bluetooth_connected_banner), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        locationAvailableSubscription = MelrivioSdkManager.Locator_Mgr.listenLocationAvailable(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isLocationAvailable) throws Exception {
                // A location becoming available closes an open GPS prompt, clears the pending flag
                // and retries Bluetooth.
                if (isLocationAvailable && AppUtils.isFragmentShown(MainActivity.this, GPS_DIALOG_TAG)) {
                    AppUtils.dismissDialogInActivity(MainActivity.this, GPS_DIALOG_TAG);
                    gpsDialogPending = false;

                    checkBluetoothConnection();
                }

                // The no-GPS banner needs location permission, no available location and the
                // banner feature.
                tvNoGps.setVisibility(AppUtils.hasLocationPermission(MainActivity.this) && !isLocationAvailable && BuildConfigurationUtils.getConfiguration().getFeatures().isNoGpsBannerEnabled() ? View.VISIBLE : View.GONE);

                // The first availability report logs launch_position, with coordinates only when a
                // location is available.
                if (awaitingLaunchLocation) {
                    if (isLocationAvailable) {
                        final Location location = LocatorManager.getInstance().getLastLocation();
                        final Map<String, String> properties = new HashMap<>();
                        properties.put("lat", Double.toString(location.getLatitude()));
                        properties.put("lon", Double.toString(location.getLongitude()));
                        AppUtils.trackAnalyticsEvent("app", "launch_position", properties);
                    } else {
                        AppUtils.trackAnalyticsEvent("app", "launch_position", null);
                    }

                    awaitingLaunchLocation = false;
                }
            }
        });

        locationSubscription = MelrivioSdkManager.Locator_Mgr.listenLocationUpdate(new Consumer<Location>() {
            @Override
            public void accept(Location location) throws Exception {
                // The first location update logs first_position and, if a pick was waiting for a
                // location, runs selectNearestVehicle again.
                if (awaitingFirstLocation) {
                    awaitingFirstLocation = false;
                    final Map<String, String> properties = new HashMap<>();
                    properties.put("lat", Double.toString(location.getLatitude()));
                    properties.put("lon", Double.toString(location.getLongitude()));
                    AppUtils.trackAnalyticsEvent("app", "first_position", properties);

                    if (nearestCarRetry) {
                        selectNearestVehicle();
                    }
                }
            }
        });

        // Ends the do-not-disturb period started in onCreate.
        Batch.Messaging.setDoNotDisturbEnabled(false);

        // The launch intent's extras are read as a Batch push payload; a landing message is shown
        // once, and extras that do not parse only print the ParsingException.
        if (!landingMessageShown) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    BatchPushPayload payload = BatchPushPayload.payloadFromBundle(extras);

                    if (payload.hasLandingMessage()) {
                        landingMessageShown = true;
                        Batch.Messaging.show(this, payload.getLandingMessage());
                    }
                } catch (BatchPushPayload.ParsingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
