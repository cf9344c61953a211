/*
 * Drives the bottom sheet for a booked or running trip. It fills in the vehicle's plate, model,
 * address, distance, energy and options, and sends start, end, pause, resume and cancel requests
 * to the SDK's API or Bluetooth manager. onResume subscribes to state, journey and Bluetooth
 * updates, and onPause disposes of them. Those updates decide which buttons and layouts show.
 * Start and end pass through a chain of gate dialogs whose answers come back by tag to
 * onDialogPositiveClick and onDialogNegativeClick, which re-enter the chain through
 * startOrEndTrip. Flags such as proximityChecked, perTripServiceShown and endTripPopupShown let
 * each pass skip gates already answered, and a running button spinner marks a request in flight.
 */
package com.melrivio.carshare.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import butterknife.ButterKnife;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.activities.FeatureActivity;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.ble.BluetoothMgr;
import com.melrivio.carshare.ble.action.ActionCallback;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.dialog.CustomDialog;
import com.melrivio.carshare.dialog.TripChecklistDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgPricing;
import com.melrivio.carshare.sdk.model.vlg.VlgPricingInfo;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPrice;
import com.melrivio.carshare.sdk.model.vlg.VlgUnitPriceEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReport;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;
import com.melrivio.carshare.ui.AnimatedSpinner;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import app.map.TripOptionsDialog;
import app.map.SelectedCityStore;
import app.map.ConfirmDialog;
import app.map.AnalyticsTracker;
import app.map.AutonomyFormatter;
import app.map.ReportManager;
import app.map.BottomSheetJourneyCallback;
import app.map.CurrencyFormats;
import app.map.PricingCallback;
import app.map.CancelBookingCallback;
import app.map.EndTripCallback;
import app.map.BluetoothStartCallback;
import app.map.BundleFactory;
import app.map.BuilderBase;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.UserProfileHelper;
import app.map.MapCameraManager;
import app.map.AutoEndTripManager;

/**
 * Acts as the DialogListener for the ConfirmDialogs it targets and for the trip-options dialog.
 * Each answer arrives with the tag the dialog was shown under, and that tag picks the next step.
 */
public final class BottomSheetTripFragment extends BottomSheetFragment implements ConfirmDialog.DialogListener {
    public TextView vehiclePlateText;
    public TextView vehicleModelText;
    public TextView vehicleNameText;
    public TextView vehicleAddressText;
    public TextView vehicleDistanceText;
    public AppCompatImageView vehicleIcon;
    public AppCompatImageView vehicleEnergyTypeIcon;
    public TextView vehicleEnergyValueText;
    /**
     * startTripBtn, endTripBtn, cancelBookingBtn, pauseTripBtn and resumeTripBtn each contain a
     * button1 text and an icon view, and findSpinner casts that icon to AnimatedSpinner. The
     * visibility of startTripBtn also serves as state: startOrEndTrip, onStartClick and both
     * damage report paths read it to tell a booking from a trip.
     */
    public View startTripBtn;
    public View endTripBtn;
    public View addressLayout;
    public View detailsLayout;
    /**
     * Set in onCreate and replaced on every journey update. Its id is the key for every start,
     * end, pause, resume, cancel and report request.
     */
    public VlgJourney journey;
    /**
     * Read once in onCreate and never refreshed by the listeners, so the vehicle details reflect
     * the vehicle at the time the sheet was created.
     */
    public VlgJourneyVehicle journeyVehicle;
    public View cancelBookingBtn;
    public View pauseTripBtn;
    public View resumeTripBtn;
    /**
     * Shown only while the Bluetooth status is CONNECTED_AND_READY, and only when the BLE
     * indicator is enabled in the UI configuration.
     */
    public View bluetoothDebugIndicator;
    public View startTripLoading;
    public TextView vehiclePricingText;
    public View priceLayout;
    public View priceInfoIcon;
    /**
     * onViewCreated appends one bottom_sheet_line_info row here for each vehicle option.
     */
    public LinearLayout linearLayoutContainer;
    /**
     * Holds the struck-through default per-minute price, which showDefaultPrice shows only when it
     * is higher than the price passed in.
     */
    public TextView defaultPriceText;
    /**
     * Compared with each state update and reset to UNKNOWN when they match. It is also reset when
     * pause or resume fails and in onPause. While it equals IN_TRIP, each Bluetooth
     * CONNECTED_AND_READY status triggers resumeBluetoothTrip.
     */
    public StatesMgr.StateEnum pendingState;
    /**
     * The three subscriptions are created in onResume and disposed of together in onPause. The
     * Bluetooth one stays null when the BLE indicator is disabled.
     */
    public Disposable stateListener;
    public Disposable journeyListener;
    public Disposable bluetoothListener;
    /**
     * Copied from the journey on each update and read by the proximity gate in onStartClick.
     */
    public boolean inRange;
    /**
     * Set when the user accepts the optional proximity dialog so the next pass skips that gate. It
     * is cleared once a start request has been sent, so each start is checked again.
     */
    public boolean proximityChecked;
    /**
     * Keeps the trip-options dialog to one showing per booking. It is reset when the state returns
     * to GUEST or CONNECTED.
     */
    public boolean perTripServiceShown;
    /**
     * Makes ending a trip a two-pass flow. The first pass shows stop_trip_dlg and sets this flag.
     * When onDialogPositiveClick gets that tag, it calls startOrEndTrip, and the second pass sends the
     * end request. onDialogNegativeClick for the same tag and showEndTripFailure clear the flag, so the next
     * end click asks again.
     */
    public boolean endTripPopupShown;
    /**
     * onResume sets this to true when the scheduled-booking lookup returns a booking. Nothing in
     * this class clears it.
     */
    public boolean hasScheduledBooking;
    /**
     * Sent with the start request. It is emptied when the trip-options dialog opens and replaced
     * with the dialog's list when the user answers Yes.
     */
    public ArrayList<String> tripOptions;
    /**
     * The last state the state listener handled. It detects an ON_BOOK to CONNECTED change for the
     * expiry popup.
     */
    public StatesMgr.StateEnum lastState;

    /**
     * Both states start as UNKNOWN, so the first state update can never look like an ON_BOOK to
     * CONNECTED change.
     */
    public BottomSheetTripFragment() {
        this.pendingState = StatesMgr.StateEnum.UNKNOWN;
        this.lastState = StatesMgr.StateEnum.UNKNOWN;
        this.stateListener = null;
        this.journeyListener = null;
        this.bluetoothListener = null;
        this.inRange = false;
        this.proximityChecked = false;
        this.perTripServiceShown = false;
        this.endTripPopupShown = false;
        this.hasScheduledBooking = false;
        this.tripOptions = new ArrayList<>();
    }

    /**
     * Static entry point that runs resumeTrip, the server resume request. resumeBluetoothTrip also
     * uses it as the fallback when the Bluetooth resume fails.
     */
    public static void requestResume(final BottomSheetTripFragment bottomSheetTripFragment) {
        bottomSheetTripFragment.resumeTrip();
    }

    /**
     * Does nothing when the fragment is detached or the error is null. Otherwise it shows a
     * dismissable error dialog tagged api_error_dlg, stops the resume spinner and clears
     * pendingState.
     */
    public static void showResumeFailure(BottomSheetTripFragment bottomSheetTripFragment, VlgErrorsEnum error) {
        if (bottomSheetTripFragment.isAdded() && error != null) {
            String string;
            String string2;
            // CODE_1257 (vehicle not reachable) has its own message and CODE_1260 gets the
            // proximity dialog, worded for GPS on or off. All other errors reset the rate-me trip
            // count and use the error's own message.
            switch (error) {
                case CODE_1257: {
                    string = bottomSheetTripFragment.getString(R.string.TXT_ERROR_RESUMETRIP_VEHICLE_NOT_REACHABLE);
                    string2 = bottomSheetTripFragment.getString(R.string.TXT_GENERAL_POPUPERRORTITLE);
                    break;
                }
                case CODE_1260: {
                    if (MelrivioSdkManager.Locator_Mgr.isGpsEnabled()) {
                        // The message is formatted with the city's maximum distance string and its
                        // unit.
                        string = bottomSheetTripFragment.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE, AppUtils.getCityString(bottomSheetTripFragment.getContext(), "TXT_PROXIMITY_MAXIMUM_DISTANCE"), bottomSheetTripFragment.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT));
                    }
                    else {
                        string = bottomSheetTripFragment.getString(R.string.TXT_PROXIMITY_MANDATORY_NO_GPS);
                    }
                    string2 = bottomSheetTripFragment.getString(R.string.TXT_PROXIMITY_TITLE);
                    break;
                }
                default: {
                    AppUtils.clearRateMeTripCount();
                    string = bottomSheetTripFragment.getString(error.getMessageResource());
                    string2 = bottomSheetTripFragment.getString(R.string.TXT_GENERAL_POPUPERRORTITLE);
                    break;
                }
            }
            final Bundle arguments = new Bundle();
            arguments.putBoolean("cancelable", true);
            arguments.putInt("positive_id", R.string.TXT_GENERAL_OK);
            arguments.putString("message", string);
            arguments.putString("title", string2);
            final ConfirmDialog item = new ConfirmDialog();
            item.setArguments(arguments);
            AppUtils.showDialogInFragment(bottomSheetTripFragment, item, "api_error_dlg");
            // The spinner stops only after the dialog has been queued, and pendingState is cleared
            // so a later Bluetooth ready status does not retry the resume.
            bottomSheetTripFragment.hideSpinner(bottomSheetTripFragment.resumeTripBtn);
            bottomSheetTripFragment.pendingState = StatesMgr.StateEnum.UNKNOWN;
        }
    }

    /**
     * Static entry point for the server start request. It carries the current tripOptions and the
     * last known coordinates.
     */
    public static void requestStartTrip(final BottomSheetTripFragment bottomSheetTripFragment) {
        bottomSheetTripFragment.startTrip();
    }

    /**
     * Stops the pause spinner, shows the pause success dialog and logs the location with the
     * pause_trip event. Unlike a resume, it does not fetch the journey again.
     */
    public static void onPauseTripSuccess(final BottomSheetTripFragment bottomSheetTripFragment) {
        if (bottomSheetTripFragment.isAdded()) {
            bottomSheetTripFragment.hideSpinner(bottomSheetTripFragment.pauseTripBtn);
            final CustomDialog.Builder builder = new CustomDialog.Builder();
            builder.setTitle(R.string.Trip_pauseTrip_successPopUp_title);
            builder.setMessage(R.string.Trip_pauseTrip_successPopUp_message);
            builder.setPositiveButton(R.string.TXT_GENERAL_OK);
            builder.setIcon(R.drawable.icon_end_trip_success);
            AppUtils.showDialogInFragment(bottomSheetTripFragment, builder.build(), "pause_trip_confirm");
            // getLastLocation is dereferenced directly here, as in the other analytics blocks.
            final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
            final Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("lat", Double.toString(lastLocation.getLatitude()));
            hashMap.put("lon", Double.toString(lastLocation.getLongitude()));
            AppUtils.trackAnalyticsEvent("ui_action", "pause_trip", hashMap);
        }
    }

    /**
     * After logging resume_trip with the location, it asks the server for the current journey at
     * that position. BottomSheetJourneyCallback handles the reply.
     */
    public static void onResumeTripSuccess(final BottomSheetTripFragment bottomSheetTripFragment) {
        if (bottomSheetTripFragment.isAdded()) {
            bottomSheetTripFragment.hideSpinner(bottomSheetTripFragment.resumeTripBtn);
            final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
            final Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("lat", Double.toString(lastLocation.getLatitude()));
            hashMap.put("lon", Double.toString(lastLocation.getLongitude()));
            AppUtils.trackAnalyticsEvent("ui_action", "resume_trip", hashMap);
            MelrivioSdkManager.Api_Mgr.getCurrentJourney(lastLocation.getLatitude(), lastLocation.getLongitude(), new BottomSheetJourneyCallback(bottomSheetTripFragment));
        }
    }

    /**
     * Re-enters the start or end chain after the no-damage report request finishes, whether it
     * succeeded or failed.
     */
    public static void continueStartOrEnd(final BottomSheetTripFragment bottomSheetTripFragment) {
        bottomSheetTripFragment.startOrEndTrip();
    }

    /**
     * Clears the damage-report-completed flag after a successful start. This makes the
     * afterUnlockMandatory gate in onEndClick ask for a new report before this trip can end.
     */
    public static void onStartTripSuccess(final BottomSheetTripFragment bottomSheetTripFragment) {
        if (bottomSheetTripFragment.isAdded()) {
            AppUtils.setDamageReportCompleted(false);
            bottomSheetTripFragment.hideSpinner(bottomSheetTripFragment.startTripBtn);
        }
    }

    /**
     * Static entry point for the server pause request.
     */
    public static void requestPause(final BottomSheetTripFragment bottomSheetTripFragment) {
        bottomSheetTripFragment.pauseTrip();
    }

    /**
     * The flag picks the message: true gives the unknown-failure text and false gives the
     * checklist text.
     */
    public static void showEndFailure(final BottomSheetTripFragment bottomSheetTripFragment, final boolean b) {
        bottomSheetTripFragment.showEndTripFailure(b);
    }

    /**
     * Does the same as hideSpinner. It is reachable from code that only holds a reference to the
     * fragment.
     */
    public static void stopSpinner(final BottomSheetTripFragment bottomSheetTripFragment, final View view) {
        bottomSheetTripFragment.findSpinner(view).stopAnimation();
    }

    /**
     * b selects the message. pauseTrip passes true only for CODE_1250 with the engine off, so
     * every other error gets the checklist message. The dialog can be dismissed, and the pause
     * spinner and pendingState are reset afterwards.
     */
    public static void showPauseFailure(BottomSheetTripFragment bottomSheetTripFragment, boolean b) {
        if (bottomSheetTripFragment.isAdded()) {
            final int n = b ? R.string.Trip_pause_failure_unknown_message : R.string.Trip_pause_failure_checklist;
            final ConfirmDialog.Builder<TripChecklistDialog.TripChecklistBuilder> b2 = new TripChecklistDialog.TripChecklistBuilder();
            b2.setTitle(R.string.Trip_pause_failure_title);
            b2.setMessage(n);
            b2.setPositiveButton(R.string.Trip_pause_failure_button);
            b2.setIcon(R.drawable.img_info);
            b2.setCancelable(true);
            // The builder is declared as the base ConfirmDialog type, so it is cast back to
            // TripChecklistBuilder in order to build the checklist dialog.
            AppUtils.showDialogInFragment(bottomSheetTripFragment, ((TripChecklistDialog.TripChecklistBuilder)b2).build(), "pause_trip_failure_dlg");
            bottomSheetTripFragment.hideSpinner(bottomSheetTripFragment.pauseTripBtn);
            bottomSheetTripFragment.pendingState = StatesMgr.StateEnum.UNKNOWN;
        }
    }

    /**
     * Adds nothing to BuilderBase.Builder. It only binds the builder's type parameter to this
     * subclass.
     */
    public static final class BottomSheetTripBuilder extends BuilderBase.Builder<BottomSheetTripBuilder>
    {
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // 3216 is both the request code and the feature_type given to FeatureActivity in
        // onDialogPositiveClick. The flow starts again whatever the result code, and the damage report
        // gate decides whether it goes further.
        if (requestCode != 3216) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        else {
            this.startOrEndTrip();
        }
    }

    /**
     * The trip_card_opened event is logged even when behavior is null. In that case journey stays
     * unset, and onResume then takes the no-journey branch.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.trackAnalyticsEvent("ui_action", "trip_card_opened", null);
        if (this.behavior == null) {
            return;
        }
        this.journey = MelrivioSdkManager.Journey_Mgr.getJourney();
        this.journeyVehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
        // latLng is only replaced when both coordinates exist. Otherwise it keeps its earlier
        // value, and updateAddress hides the address when that value is null.
        if (this.journey.getLat() != null && this.journey.getLon() != null) {
            this.latLng = new LatLng(this.journey.getLat(), this.journey.getLon());
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_trip;
    }

    /**
     * Runs its gates in order: the vehicle is in zone with the engine off, then the after-unlock
     * damage report, then the confirmation popup, and finally the request. For example, the first
     * click shows stop_trip_dlg, Yes re-enters here through startOrEndTrip, and with the flag now
     * set the end request is sent.
     */
    public void onEndClick() {
        if (MelrivioSdkManager.Journey_Mgr.getJourney().isInZone() && !MelrivioSdkManager.Journey_Mgr.getJourney().isEngineOn()) {
            // The mandatory report dialog is shown in the activity but targets this fragment, so
            // its answers still reach onDialogPositiveClick and onDialogNegativeClick under the
            // damage_report tag.
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getDamageReport().getAfterUnlockMandatory() && !AppUtils.isDamageReportCompleted()) {
                final BaseActivity requireActivity = (BaseActivity) this.getActivity();
                final Bundle bundle = new Bundle();
                bundle.putInt("positive_id", R.string.Report_alertReportMandatory_showReportButton_title);
                bundle.putInt("negative_id", R.string.Report_alertReportMandatory_noDamageButton_title);
                bundle.putInt("message_id", R.string.Report_alertReportMandatory_message);
                bundle.putInt("title_id", R.string.Report_alertReportMandatory_title);
                bundle.putBoolean("cancelable", false);
                final ConfirmDialog item = new ConfirmDialog();
                item.setArguments(bundle);
                // With the target fragment set, the dialog can deliver its answer to this
                // listener.
                item.setTargetFragment(this, 0);
                AppUtils.showDialogInActivity(requireActivity, item, "damage_report");
            }
            else if (!this.endTripPopupShown) {
                final Bundle bundle2 = new Bundle();
                bundle2.putInt("title_id", R.string.TXT_ENDTRIPPOPUP_TITLE);
                // Yes, the positive answer, carries the end through; No cancels it.
                bundle2.putInt("positive_id", R.string.TXT_ENDTRIPPOPUP_YES);
                bundle2.putInt("negative_id", R.string.TXT_ENDTRIPPOPUP_NO);
                bundle2.putInt("message_id", R.string.TXT_ENDTRIPPOPUP_MESSAGE);
                final ConfirmDialog item2 = new ConfirmDialog();
                item2.setArguments(bundle2);
                item2.setTargetFragment(this, 0);
                AppUtils.showDialogInFragment(this, item2, "stop_trip_dlg");
                this.endTripPopupShown = true;
            }
            else if (!this.isSpinning(this.endTripBtn)) {
                this.showSpinner(this.endTripBtn);
                // The automatic end-trip popup is switched off before the request, so it cannot
                // appear while the manual end is in flight.
                AutoEndTripManager.getInstance().disableAutoEndTripPopup();
                MelrivioSdkManager.Api_Mgr.endTrip(this.journey.getId(), new EndTripCallback(this));
                final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                final Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("lat", Double.toString(lastLocation.getLatitude()));
                hashMap.put("lon", Double.toString(lastLocation.getLongitude()));
                AppUtils.trackAnalyticsEvent("ui_action", "end_trip", hashMap);
            }
        }
        else {
            // Out of zone or with the engine running, the end fails at once with the checklist
            // message, and no dialog or request is sent.
            showEndTripFailure(false);
        }
    }

    /**
     * Disposing of all three subscriptions stops UI updates while the fragment is paused. Both
     * states return to UNKNOWN, so after onResume the first update cannot count as an expiry
     * change from ON_BOOK.
     */
    public void onPause() {
        super.onPause();
        CommonUtil.dispose(this.stateListener, this.journeyListener, this.bluetoothListener);
        AutoEndTripManager.getInstance().disableAutoEndTripPopup();
        this.pendingState = StatesMgr.StateEnum.UNKNOWN;
        this.lastState = StatesMgr.StateEnum.UNKNOWN;
    }

    public void onResume() {
        super.onResume();
        // Only a non-empty journey leads to subscriptions. Otherwise control skips to the hide
        // branch at the end.
        if (this.journey != null && !this.journey.isEmpty()) {
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getScheduleATrip().getEnabled()) {
                // A failed lookup is ignored and leaves hasScheduledBooking as it was.
                MelrivioSdkManager.Api_Mgr.findScheduledTripByBookingId(this.journey.getId(), new ApiCallback<VlgScheduledBooking>() {
                    public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                    }
                    
                    public void onSuccess(final VlgScheduledBooking vlgScheduledBooking) {
                        if (vlgScheduledBooking != null) {
                            BottomSheetTripFragment.this.hasScheduledBooking = true;
                        }
                    }
                });
            }
            // tripDetailsVisibility applies only in IN_TRIP, where address, details and direction
            // can be hidden during a trip.
            final boolean booleanValue = BuildConfigurationUtils.getConfiguration().getUi().getHideVehicleDetailsWhileInTrip();
            int tripDetailsVisibility;
            if (booleanValue) {
                tripDetailsVisibility = View.GONE;
            }
            else {
                tripDetailsVisibility = View.VISIBLE;
            }
            int priceVisibility;
            if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getEnabled()) {
                priceVisibility = View.VISIBLE;
            }
            else {
                priceVisibility = View.GONE;
            }
            this.stateListener = MelrivioSdkManager.States_Mgr.listenStateUpdate(state -> {

                // Reaching the awaited state ends the wait, so later Bluetooth ready statuses no
                // longer trigger a resume.
                if (this.pendingState.equals(state)) {
                    this.pendingState = StatesMgr.StateEnum.UNKNOWN;
                }

                // The peek offset goes back to 0 on every update. Only ON_BOOK adds
                // trip_bottom_sheet_offset afterwards.
                adjustPeekHeight(0);

                // Other states leave the sheet untouched
                switch (state) {
                    // Back to no booking: all panels show again, and the analytics tracker, end
                    // popup flag and trip-options flag are reset for the next booking.
                    case GUEST:
                    case CONNECTED:
                        priceLayout.setVisibility(priceVisibility);
                        addressLayout.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        directionView.setVisibility(View.VISIBLE);
                        AnalyticsTracker.INSTANCE.reset();
                        endTripPopupShown = false;
                        perTripServiceShown = false;
                        break;
                    // While booked, the unlock button is hidden behind the loading view. A journey
                    // update that reports getCanStartTrip shows the button again. The sheet is
                    // locked collapsed and cannot be hidden.
                    case ON_BOOK:
                        priceLayout.setVisibility(priceVisibility);
                        addressLayout.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        directionView.setVisibility(View.VISIBLE);
                        startTripBtn.setVisibility(View.GONE);
                        startTripLoading.setVisibility(View.VISIBLE);
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        behavior.setHideable(false);
                        adjustPeekHeight(this.getResources().getDimensionPixelOffset(R.dimen.trip_bottom_sheet_offset));
                        break;
                    // During a trip the start controls are hidden and the sheet is locked
                    // collapsed. The address, details and direction views use
                    // tripDetailsVisibility.
                    case IN_TRIP:
                        priceLayout.setVisibility(priceVisibility);
                        addressLayout.setVisibility(tripDetailsVisibility);
                        detailsLayout.setVisibility(tripDetailsVisibility);
                        directionView.setVisibility(tripDetailsVisibility);
                        startTripBtn.setVisibility(View.GONE);
                        startTripLoading.setVisibility(View.GONE);
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        behavior.setHideable(false);
                        break;
                    // On a stop-over the sheet shows every panel again and recomputes the address
                    // and distance from the current latLng and the last known location.
                    case ON_STOP_OVER:
                        priceLayout.setVisibility(priceVisibility);
                        addressLayout.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        directionView.setVisibility(View.VISIBLE);
                        startTripBtn.setVisibility(View.GONE);
                        startTripLoading.setVisibility(View.GONE);
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        behavior.setHideable(false);
                        updateAddress();
                        updateDistance();
                        break;
                    // Only the states above go past this switch. Any other state returns here,
                    // which skips the expiry popup and camera focus and leaves lastState as it
                    // was.
                    default:
                        return;
                }

                // A booking that moves from ON_BOOK to CONNECTED after its expiration time closes
                // every open start-flow dialog by tag and then reports that the reservation ended.
                if (lastState.equals(StatesMgr.StateEnum.ON_BOOK) && state.equals(StatesMgr.StateEnum.CONNECTED) && journey.getBookingExpiration().isBeforeNow()) {
                    // The expiry popup only appears while the fragment is attached and hosted by
                    // MainActivity.
                    if (this.getActivity() instanceof MainActivity && this.isAdded()) {
                        final MainActivity mainActivity = (MainActivity) this.getActivity();
                        AppUtils.dismissDialogSafely(this, "unlock_wait_dlg");
                        AppUtils.dismissDialogSafely(this, "cleanliness_dlg");
                        AppUtils.dismissDialogSafely(this, "proximity_check_dlg");
                        AppUtils.dismissDialogSafely(this, "damage_report");
                        AppUtils.dismissDialogSafely(this, "per_trip_service");
                        Bundle bundle = new Bundle();
                        bundle.putInt("title_id", R.string.TXT_RES_ALERT);
                        // The dialog has only a negative button, labelled OK, so its answer goes
                        // to onDialogNegativeClick, which has no case for expired_dlg.
                        bundle.putInt("negative_id", R.string.TXT_GENERAL_OK);
                        bundle.putInt("message_id", R.string.TXT_BOOKINGSCREEN_RESERVATIONENDED);
                        ConfirmDialog item = new ConfirmDialog();
                        item.setArguments(bundle);
                        AppUtils.showDialogInFragment(this, item, "expired_dlg");
                    }
                }

                // When booked or on a stop-over, the map camera is reset and centred on the
                // vehicle's position, but only if the journey has a non-empty vehicle.
                if (state.equals(StatesMgr.StateEnum.ON_BOOK) || state.equals(StatesMgr.StateEnum.ON_STOP_OVER)) {
                    final VlgJourneyVehicle vehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
                    if (vehicle != null) {
                        if (!vehicle.isEmpty()) {
                            MapCameraManager.INSTANCE.reset();
                            MapCameraManager.INSTANCE.focusOn(new LatLng(vehicle.getLat(), vehicle.getLon()));
                        }
                    }
                }

                // Updated only after a handled state, since the default branch returns first.
                this.lastState = state;
            });

            // Each journey update replaces the stored journey and recomputes the button
            // visibilities from its flags.
            this.journeyListener = MelrivioSdkManager.Journey_Mgr.listenJourneyUpdate(vlgJourney -> {
                this.journey = vlgJourney;
                if (this.journey.getLat() != null && this.journey.getLon() != null) {
                    this.latLng = new LatLng(this.journey.getLat(), this.journey.getLon());
                }
                // The unlock button shows only when the server allows a start and the journey is
                // neither in a trip nor on a stop-over. For example, canStartTrip true with status
                // ON_BOOK shows it. With canStartTrip false and ON_BOOK, the loading view shows
                // instead.
                if (this.journey.getCanStartTrip() && this.journey.getStatus() != VlgJourney.JourneyStatus.IN_TRIP && this.journey.getStatus() != VlgJourney.JourneyStatus.ON_STOP_OVER) {
                    this.startTripBtn.setVisibility(View.VISIBLE);
                    this.startTripLoading.setVisibility(View.GONE);
                }
                else {
                    this.startTripBtn.setVisibility(View.GONE);
                    if (this.journey.getStatus() == VlgJourney.JourneyStatus.ON_BOOK) {
                        this.startTripLoading.setVisibility(View.VISIBLE);
                    }
                }
                // Starts as GONE and becomes VISIBLE only when a resume is allowed. It then sets
                // the resume button's visibility.
                int i = View.GONE;
                int visibility;
                // The end button needs both the server's canEndTrip flag and the end-trip feature
                // to be on.
                if (this.journey.getCanEndTrip() && BuildConfigurationUtils.getConfiguration().getFeatures().isEndTripEnabled()) {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.GONE;
                }
                endTripBtn.setVisibility(visibility);
                this.cancelBookingBtn.setVisibility((this.journey.getCanCancelBooking() ? View.VISIBLE : View.GONE));
                // When stop-overs are disabled, the pause and resume buttons are left as they are.
                if (BuildConfigurationUtils.getConfiguration().getFeatures().getStopOverEnabled()) {
                    int visibility2;
                    if (this.journey.getCanPauseTrip()) {
                        visibility2 = View.VISIBLE;
                    }
                    else {
                        visibility2 = View.GONE;
                    }
                    pauseTripBtn.setVisibility(visibility2);
                    if (this.journey.getCanResumeTrip()) {
                        i = View.VISIBLE;
                    }
                    resumeTripBtn.setVisibility(i);
                }
                this.inRange = this.journey.isInRange();
            });
            if (BuildConfigurationUtils.getConfiguration().getUi().getBleIndicatorEnabled()) {
                this.bluetoothListener = MelrivioSdkManager.Bluetooth_Mgr.listenForBluetoothStatus(new Consumer<BluetoothMgr.BluetoothStatus>() {
                    @Override
                    public void accept(final BluetoothMgr.BluetoothStatus status) throws Exception {
                        if (status.equals(BluetoothMgr.BluetoothStatus.CONNECTED_AND_READY)) {
                            BottomSheetTripFragment.this.bluetoothDebugIndicator.setVisibility(View.VISIBLE);
                            // While pendingState is IN_TRIP, a CONNECTED_AND_READY status
                            // starts a Bluetooth resume. Every later ready status does the same
                            // until pendingState is cleared.
                            if (BottomSheetTripFragment.this.pendingState == StatesMgr.StateEnum.IN_TRIP) {
                                BottomSheetTripFragment.this.resumeBluetoothTrip();
                            }
                        }
                        else {
                            // INVISIBLE, so the indicator keeps its space in the layout.
                            BottomSheetTripFragment.this.bluetoothDebugIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
            // The automatic end-trip popup is only enabled for an authenticated user with a
            // non-empty journey.
            if (this.journey != null && !this.journey.isEmpty() && MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
                AutoEndTripManager.getInstance().enableAutoEndTripPopup();
            }
            return;
        }
        // With no journey the sheet is made hideable and hidden. None of the listeners
        // are registered.
        if (this.behavior != null) {
            this.behavior.setHideable(true);
            this.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        AutoEndTripManager.getInstance().disableAutoEndTripPopup();
    }

    /**
     * Starts the unlock chain. A call while startTripBtn is hidden only shows the unlock-wait
     * dialog. Otherwise the gates run in order: proximity, the before-unlock damage report, and
     * the per-trip service options. Only after all of them is the start request sent.
     */
    public void onStartClick() {
        if (this.startTripBtn.getVisibility() == View.GONE) {
            AppUtils.trackAnalyticsEvent("ui_action", "start_trip_early", null);
            final Bundle bundle = new Bundle();
            bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
            bundle.putInt("message_id", R.string.TXT_BOOKINGSCREEN_UNLOCKWAIT);
            bundle.putInt("title_id", R.string.TXT_BOOKINGSCREEN_UNLOCKWAITTITLE);
            final ConfirmDialog item = new ConfirmDialog();
            item.setArguments(bundle);
            AppUtils.showDialogInFragment(this, item, "unlock_wait_dlg");
        }
        else if (BuildConfigurationUtils.getConfiguration().getFeatures().getProximityCheck().getEnabled() && !this.proximityChecked && (!this.inRange || !MelrivioSdkManager.Locator_Mgr.isGpsEnabled())) {
            int n = R.string.TXT_GENERAL_YES;
            int n2 = R.string.TXT_GENERAL_OK;
            String s;
            // In mandatory mode the positive label is TXT_GENERAL_EMPTY and the negative label is
            // OK. onDialogNegativeClick has no case for proximity_check_dlg, so a negative answer
            // ends the start attempt.
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getProximityCheck().getMandatory()) {
                n = R.string.TXT_GENERAL_EMPTY;
                if (MelrivioSdkManager.Locator_Mgr.isGpsEnabled()) {
                    s = this.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE, AppUtils.getCityString(this.getContext(), "TXT_PROXIMITY_MAXIMUM_DISTANCE"), this.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT));
                }
                else {
                    s = this.getString(R.string.TXT_PROXIMITY_MANDATORY_NO_GPS);
                }
            }
            else {
                // Optional check: answering Yes sets proximityChecked through onDialogPositiveClick and
                // continues the start.
                n2 = R.string.TXT_GENERAL_NO;
                if (MelrivioSdkManager.Locator_Mgr.isGpsEnabled()) {
                    s = this.getString(R.string.TXT_PROXIMITY_OPTIONAL_NOT_IN_RANGE, AppUtils.getCityString(this.getContext(), "TXT_PROXIMITY_MAXIMUM_DISTANCE"), this.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT));
                }
                else {
                    s = this.getString(R.string.TXT_PROXIMITY_OPTIONAL_NO_GPS);
                }
            }
            final Bundle bundle2 = new Bundle();
            bundle2.putInt("positive_id", n);
            bundle2.putInt("negative_id", n2);
            bundle2.putString("message", s);
            bundle2.putInt("title_id", R.string.TXT_PROXIMITY_TITLE);
            // The dialog can't be cancelled, so the user must answer it.
            bundle2.putBoolean("cancelable", false);
            final ConfirmDialog item2 = new ConfirmDialog();
            item2.setArguments(bundle2);
            item2.setTargetFragment(this, 0);
            AppUtils.showDialogInFragment(this, item2, "proximity_check_dlg");
        }
        else if (BuildConfigurationUtils.getConfiguration().getFeatures().getDamageReport().getBeforeUnlockMandatory() && !AppUtils.isDamageReportCompleted()) {
            final Bundle bundle3 = new Bundle();
            bundle3.putInt("positive_id", R.string.Report_alertReportMandatory_showReportButton_title);
            bundle3.putInt("negative_id", R.string.Report_alertReportMandatory_noDamageButton_title);
            bundle3.putInt("message_id", R.string.Report_alertReportMandatory_message);
            bundle3.putInt("title_id", R.string.Report_alertReportMandatory_title);
            bundle3.putBoolean("cancelable", false);
            final ConfirmDialog item3 = new ConfirmDialog();
            item3.setArguments(bundle3);
            item3.setTargetFragment(this, 0);
            AppUtils.showDialogInFragment(this, item3, "damage_report");
        }
        else {
            // Users whose profile for this vehicle's service is of type Business, case ignored,
            // never see the trip-options dialog.
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getAdditionalService().getEnabled()) {
                final VlgUser currentUser = MelrivioSdkManager.Api_Mgr.getCurrentUser();
                boolean equalsIgnoreCase = false;
                if (currentUser != null) {
                    final VlgUserProfile currentProfile = new UserProfileHelper(currentUser).getCurrentProfile(this.journeyVehicle.getServiceId());
                    if (currentProfile != null) {
                        equalsIgnoreCase = currentProfile.getType().equalsIgnoreCase("Business");
                    }
                }
                if (!equalsIgnoreCase && !this.perTripServiceShown) {
                    this.perTripServiceShown = true;
                    // The old choice is cleared before the dialog opens, and the return stops this
                    // pass. Yes stores the chosen list and re-enters the chain, and No re-enters
                    // it with the list left empty.
                    this.tripOptions.clear();
                    final TripOptionsDialog.Builder builder = new TripOptionsDialog.Builder();
                    builder.setPositiveButton(R.string.TXT_GENERAL_YES);
                    builder.setNegativeButton(R.string.TXT_GENERAL_NO_THANKS);
                    builder.setCancelable(false);
                    builder.listener = this;
                    AppUtils.showDialogInFragment(this, builder.build(), "per_trip_service");
                    return;
                }
            }
            // The running start spinner blocks repeated clicks while a start request is in flight.
            if (!this.isSpinning(this.startTripBtn)) {
                this.showSpinner(this.startTripBtn);
                // Unlocking goes over Bluetooth when the phone is linked to the box and the
                // configuration allows Bluetooth unlock. Otherwise the server start request is
                // sent directly.
                if (MelrivioSdkManager.Bluetooth_Mgr.isLinkedToVubox() && BuildConfigurationUtils.getConfiguration().getFeatures().getBluetooth().getCanUnlock()) {
                    MelrivioSdkManager.Bluetooth_Mgr.requestStartTrip(new BluetoothStartCallback(this));
                }
                else {
                    this.startTrip();
                }
                final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                final Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("lat", Double.toString(lastLocation.getLatitude()));
                hashMap.put("lon", Double.toString(lastLocation.getLongitude()));
                AppUtils.trackAnalyticsEvent("ui_action", "start_trip", hashMap);
                // Cleared only after a request has been sent, so a start blocked by a later gate
                // keeps the proximity answer.
                this.proximityChecked = false;
            }
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        // All vehicle fields are filled only for a non-empty vehicle. Otherwise the layout keeps
        // its defaults and no pricing request is made.
        if (this.journeyVehicle != null && !this.journeyVehicle.isEmpty()) {
            this.vehiclePlateText.setText(this.journeyVehicle.getPlate());
            this.vehicleModelText.setText(this.journeyVehicle.getModel().getName());
            this.vehicleNameText.setText(this.journeyVehicle.getPlate());
            this.updateAddress();
            if (BuildConfigurationUtils.getConfiguration().getFeatures().getAutonomyInsteadOfEnergyLevel()) {
                // In autonomy mode the integer energy level is multiplied by 1000 and passed as
                // both arguments of AutonomyFormatter.format. A level of 42 gives 42000.0.
                final double d = Double.valueOf(this.journeyVehicle.getEnergyLevel().intValue()) * 1000.0;
                this.vehicleEnergyValueText.setText(AutonomyFormatter.format(d, d));
            }
            else {
                // Otherwise the level is shown as a percentage, so 42 becomes "42%".
                this.vehicleEnergyValueText.setText(TextUtils.concat(new CharSequence[] { String.valueOf(this.journeyVehicle.getEnergyLevel()), "%" }));
            }
            // The vehicle's icon URL is a format string, and the density-specific path from
            // RemoteIconsPathUtils is inserted into it.
            final String iconUrl = String.format(this.journeyVehicle.getIconUrl(), RemoteIconsPathUtils.getBottomSheetCar(this.getContext()));
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap is loaded at its source
            // size. The generic car image shows until the load finishes.
            final RequestBuilder<Bitmap> iconRequest = Glide.with(this.getContext()).asBitmap().apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE)).apply(RequestOptions.placeholderOf(R.drawable.img_general_car));
            iconRequest.load(iconUrl);
            iconRequest.into(this.vehicleIcon);
            switch (this.journeyVehicle.getModel().getEnergyType()) {
                // PETROL and any unlisted type get the petrol icon.
                case HYBRID:
                    this.vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_hybrid);
                    break;
                case ELECTRIC:
                    this.vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_electric);
                    break;
                case PETROL:
                default:
                    this.vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
                    break;
            }
            // Each option gets its own inflated row with a remote icon and its name. The rows are
            // appended in the order the vehicle returns them.
            for (final VlgVehicleOption vlgVehicleOption : this.journeyVehicle.getOptions()) {
                final String format = String.format(vlgVehicleOption.getIconUrl(), RemoteIconsPathUtils.getFilterOptionSmall(this.getContext()));
                final View inflate = this.getLayoutInflater().inflate(R.layout.bottom_sheet_line_info, null);
                final AppCompatImageView appCompatImageView = (AppCompatImageView)inflate.findViewById(R.id.line_info_icon);
                final RequestBuilder<Bitmap> optionRequest = Glide.with(this.getContext()).asBitmap().apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE)).apply(RequestOptions.placeholderOf(R.drawable.default_placeholder));
                optionRequest.load(format);
                optionRequest.into(appCompatImageView);
                ((AppCompatTextView)inflate.findViewById(R.id.line_info_text)).setText(vlgVehicleOption.getName());
                this.linearLayoutContainer.addView(inflate);
            }
            this.updateDistance();
            ((TextView)this.cancelBookingBtn.findViewById(android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_CANCEL);
            ((ImageView)this.cancelBookingBtn.findViewById(android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_cancel);
            ((TextView)this.startTripBtn.findViewById(android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_UNLOCK);
            ((ImageView)this.startTripBtn.findViewById(android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_unlock);
            ((TextView)this.startTripLoading.findViewById(android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_UNLOCK);
            ((ImageView)this.startTripLoading.findViewById(android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_unlock);
            ((TextView)this.endTripBtn.findViewById(android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_ENDTRIP);
            ((ImageView)this.endTripBtn.findViewById(android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_endtrip);
            ((TextView)this.pauseTripBtn.findViewById(android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_PAUSE);
            ((ImageView)this.pauseTripBtn.findViewById(android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_stop_over);
            ((TextView)this.resumeTripBtn.findViewById(android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_RESUME);
            ((ImageView)this.resumeTripBtn.findViewById(android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_resume_trip);
            // Pricing is requested only when the vehicle has a pricing id. PricingCallback
            // receives the id and the pricing info to fill in the price views.
            final VlgPricingInfo pricingInfo = this.journeyVehicle.getPricingInfo();
            if (pricingInfo != null && pricingInfo.getPricingId() != null) {
                final String pricingId = pricingInfo.getPricingId();
                MelrivioSdkManager.Api_Mgr.getPricingById(pricingInfo.getPricingId(), new PricingCallback(this, pricingId, pricingInfo));
            }
        }
    }

    @Override
    public final int getPeekHeight() {
        // The peek height comes from trip_bottom_sheet_height. The ON_BOOK state adds
        // trip_bottom_sheet_offset to it through adjustPeekHeight.
        return this.getResources().getDimensionPixelSize(R.dimen.trip_bottom_sheet_height);
    }

    /**
     * Reached when the schedule_trip_cancel_scheduled_dlg gets a positive answer. It starts the
     * cancel spinner, turns off the auto end popup and sends the cancel request, and
     * CancelBookingCallback handles the reply.
     */
    public final void cancelBooking() {
        this.showSpinner(this.cancelBookingBtn);
        AutoEndTripManager.getInstance().disableAutoEndTripPopup();
        MelrivioSdkManager.Api_Mgr.cancelBooking(this.journey.getId(), new CancelBookingCallback(this));
        final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("lat", Double.toString(lastLocation.getLatitude()));
        hashMap.put("lon", Double.toString(lastLocation.getLongitude()));
        AppUtils.trackAnalyticsEvent("ui_action", "book_cancel", hashMap);
    }

    /**
     * Re-entry point for the gate chain. Start takes priority when both buttons are visible.
     * Nothing happens without an activity or when neither button is visible.
     */
    public final void startOrEndTrip() {
        if (this.getActivity() != null) {
            if (this.startTripBtn.getVisibility() == View.VISIBLE) {
                this.onStartClick();
            }
            else if (this.endTripBtn.getVisibility() == View.VISIBLE) {
                this.onEndClick();
            }
        }
    }

    public final AnimatedSpinner findSpinner(final View view) {
        // Returns null for a null view. Otherwise it returns the view's icon cast to
        // AnimatedSpinner, so any view passed in must hold one.
        return (AnimatedSpinner)((view == null) ? null : view.findViewById(android.R.id.icon));
    }

    public final Double[] getLocationCoords() {
        Double latitude = null;
        Double longitude;
        // When location is unavailable, both coordinates are null, and the requests go out without
        // a position.
        if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
            final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
        else {
            longitude = null;
        }
        return new Double[] { latitude, longitude };
    }

    public final void hideSpinner(final View view) {
        this.findSpinner(view).stopAnimation();
    }
    
    /**
     * Spinner state is the in-flight marker that onStartClick and onEndClick check before sending.
     */
    public final boolean isSpinning(final View view) {
        return this.findSpinner(view).isAnimating();
    }
    
    /**
     * Sends the pause request with the current coordinates. On failure the flag is true only for
     * CODE_1250 with the engine off. That case shows the unknown-failure text, and everything else
     * shows the checklist.
     */
    public final void pauseTrip() {
        final Double[] locationCoords = this.getLocationCoords();
        MelrivioSdkManager.Api_Mgr.pauseTrip(this.journey.getId(), locationCoords[0], locationCoords[1], new ApiCallback<Void>() {
            public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                showPauseFailure(BottomSheetTripFragment.this, vlgErrorsEnum.equals(VlgErrorsEnum.CODE_1250) && !MelrivioSdkManager.Journey_Mgr.getJourney().isEngineOn());
            }
            
            public void onSuccess(final Void void1) {
                onPauseTripSuccess(BottomSheetTripFragment.this);
            }
        });
    }
    
    /**
     * Sends the resume request with the current coordinates. Success refreshes the journey, and
     * failure shows the matching error dialog.
     */
    public final void resumeTrip() {
        final Double[] locationCoords = this.getLocationCoords();
        MelrivioSdkManager.Api_Mgr.resumeTrip(this.journey.getId(), locationCoords[0], locationCoords[1], new ApiCallback<Void>() {
            public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                showResumeFailure(BottomSheetTripFragment.this, vlgErrorsEnum);
            }
            
            public void onSuccess(final Void void1) {
                onResumeTripSuccess(BottomSheetTripFragment.this);
            }
        });
    }
    
    /**
     * Tries the resume over Bluetooth first. This runs when the box reports ready while
     * pendingState is IN_TRIP.
     */
    public final void resumeBluetoothTrip() {
        MelrivioSdkManager.Bluetooth_Mgr.requestResumeTrip(new ActionCallback<Void>() {
            @Override
            public void onSuccess(final Void void1) {
                onResumeTripSuccess(BottomSheetTripFragment.this);
            }
            
            @Override
            public void onFailure(final com.melrivio.carshare.ble.model.VlgErrorsEnum vlgErrorsEnum) {
                final Object[] messageArgs = { BottomSheetTripFragment.this.getActivity().getString(vlgErrorsEnum.getMessageResource()) };
                // If the Bluetooth resume fails, the server resume request is sent instead.
                requestResume(BottomSheetTripFragment.this);
            }
        });
    }
    
    public final void showSpinner(final View view) {
        this.findSpinner(view).startAnimation();
    }

    public final void startTrip() {
        final Double[] locationCoords = this.getLocationCoords();
        // tripOptions holds whatever the trip-options dialog last stored. It is empty if the
        // dialog was skipped or answered No.
        MelrivioSdkManager.Api_Mgr.startTrip(this.journey.getId(), locationCoords[0], locationCoords[1], this.tripOptions, new ApiCallback<Void>() {
            public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                if (BottomSheetTripFragment.this.isAdded()) {
                    String string;
                    String string2;
                    // CODE_1260 (not in range) gets the proximity dialog. Every other error
                    // resets the rate-me count and shows the error's own message.
                    if (vlgErrorsEnum != VlgErrorsEnum.CODE_1260) {
                        AppUtils.clearRateMeTripCount();
                        string = BottomSheetTripFragment.this.getString(vlgErrorsEnum.getMessageResource());
                        string2 = BottomSheetTripFragment.this.getString(R.string.TXT_GENERAL_POPUPERRORTITLE);
                    }
                    else {
                        if (MelrivioSdkManager.Locator_Mgr.isGpsEnabled()) {
                            string = BottomSheetTripFragment.this.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE, AppUtils.getCityString(BottomSheetTripFragment.this.getContext(), "TXT_PROXIMITY_MAXIMUM_DISTANCE"), BottomSheetTripFragment.this.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT));
                        }
                        else {
                            string = BottomSheetTripFragment.this.getString(R.string.TXT_PROXIMITY_MANDATORY_NO_GPS);
                        }
                        string2 = BottomSheetTripFragment.this.getString(R.string.TXT_PROXIMITY_TITLE);
                    }
                    // BundleFactory builds the bundle from alternating keys and values, here a
                    // cancelable flag and the OK label.
                    final Bundle extra = BundleFactory.createBundle("cancelable", true, "positive_id", R.string.TXT_GENERAL_OK);
                    extra.putString("message", string);
                    extra.putString("title", string2);
                    final ConfirmDialog item = new ConfirmDialog();
                    item.setArguments(extra);
                    AppUtils.showDialogInFragment(BottomSheetTripFragment.this, item, "api_error_dlg");
                    AppUtils.clearRateMeTripCount();
                    BottomSheetTripFragment.this.hideSpinner(BottomSheetTripFragment.this.startTripBtn);
                }
            }

            public void onSuccess(final Void void1) {
                onStartTripSuccess(BottomSheetTripFragment.this);
            }
        });
    }

    /**
     * Does nothing while the fragment is detached. Otherwise the flag chooses between the
     * unknown-failure and checklist messages, and the end spinner stops.
     */
    public final void showEndTripFailure(final boolean b) {
        if (!this.isAdded()) {
            return;
        }
        final int n = b ? R.string.Trip_end_failure_unknown_message : R.string.Trip_end_failure_checklist;
        final ConfirmDialog.Builder<TripChecklistDialog.TripChecklistBuilder> b2 = new TripChecklistDialog.TripChecklistBuilder();
        b2.setTitle(R.string.Trip_end_failure_title);
        b2.setMessage(n);
        b2.setPositiveButton(R.string.Trip_end_failure_button);
        b2.setIcon(R.drawable.img_info);
        b2.setCancelable(true);
        AppUtils.showDialogInFragment(this, ((TripChecklistDialog.TripChecklistBuilder)b2).build(), "end_trip_failure_dlg");
        this.hideSpinner(this.endTripBtn);
        this.endTripPopupShown = false;
    }
    
    /**
     * Looks up the address asynchronously in the language given by R.string.language. An empty
     * result, or no latLng at all, hides the address layout. A non-empty result only sets the text
     * and does not change the layout's visibility.
     */
    public final void updateAddress() {
        if (this.latLng != null) {
            AppUtils.startLocationLookup(new LatLng(this.latLng.getLatitude(), this.latLng.getLongitude()), this.getString(R.string.language), s -> {
                if (TextUtils.isEmpty(s)) {
                    addressLayout.setVisibility(View.GONE);
                }
                else {
                    vehicleAddressText.setText(s);
                }
            });
        }
        else {
            this.addressLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows the location-required text unless both the device location and the vehicle's latLng
     * are known. In that case it shows the straight-line distance between them.
     */
    public final void updateDistance() {
        String string = this.getString(R.string.TXT_GENERAL_LOCATION_REQUIRED);
        if (MelrivioSdkManager.Locator_Mgr.isLocationAvailable()) {
            final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
            if (this.latLng != null) {
                // Mapbox's LatLng.distanceTo gives metres, and AutonomyFormatter receives that
                // value as both arguments.
                final double a = this.latLng.distanceTo(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                string = AutonomyFormatter.format(a, a);
            }
        }
        this.vehicleDistanceText.setText(string);
    }
    
    @Override
    public void onDialogCancelled(final Bundle bundle, final String s) {
    }
    
    /**
     * Maps each dialog tag to its next step. Proximity acceptance and trip options re-enter the
     * chain, the damage report opens the report screen, stop_trip_dlg confirms the end, and the
     * scheduled-cancel dialog cancels the booking. Unknown tags do nothing.
     */
    @Override
    public final void onDialogPositiveClick(final Bundle bundle, final String s) {
        final String s2 = "";
        int n = -1;
        switch (s) {
            case "stop_trip_dlg": {
                n = 1;
                break;
            }
            case "schedule_trip_cancel_scheduled_dlg": {
                n = 0;
                break;
            }
            case "proximity_check_dlg": {
                n = 4;
                break;
            }
            case "per_trip_service": {
                n = 3;
                break;
            }
            case "damage_report": {
                n = 2;
                break;
            }
        }
        Label_0158: {
            switch (n) {
                default: {
                    break;
                }
                case 4: {
                    this.proximityChecked = true;
                    this.startOrEndTrip();
                    break;
                }
                case 3: {
                    // Stores the options chosen in the dialog so that the start request sent
                    // during this re-entry includes them.
                    this.tripOptions = bundle.getStringArrayList("trip_options_list");
                    this.startOrEndTrip();
                    break;
                }
                case 2: {
                    String login;
                    // Only an authenticated user has a login. Without one, the report screen does
                    // not open and the chain stops here.
                    if (MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser()) {
                        login = MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials().getLogin();
                    }
                    else {
                        login = s2;
                    }
                    if (!TextUtils.isEmpty(login)) {
                        AppUtils.trackAnalyticsEvent("damage_report", "dr_opened_from_mandatory_alert", null);
                        final Intent intent = new Intent(this.getActivity(), FeatureActivity.class);
                        intent.putExtra("feature_type", 3216);
                        // A hidden start button tells the report screen that the user is in a
                        // trip. The request code brings the result back through onActivityResult.
                        intent.putExtra("feature_is_in_trip", this.startTripBtn.getVisibility() != View.VISIBLE);
                        intent.putExtra("vehicle_id", this.journeyVehicle.getId());
                        intent.putExtra("booking_id", this.journey.getId());
                        intent.putExtra("user_id", login);
                        this.startActivityForResult(intent, 3216);
                        break;
                    }
                    break;
                }
                case 1: {
                    this.startOrEndTrip();
                    break;
                }
                case 0: {
                    this.cancelBooking();
                    break Label_0158;
                }
            }
        }
    }
    
    @Override
    public final void onDialogNegativeClick(final Bundle bundle, final String s) {
        final int hashCode = s.hashCode();
        int n = -1;
        switch (hashCode) {
            case 1880988002: {
                if (s.equals("stop_trip_dlg")) {
                    n = 0;
                    break;
                }
                break;
            }
            case 402594941: {
                if (s.equals("per_trip_service")) {
                    n = 2;
                    break;
                }
                break;
            }
            case 399367172: {
                if (s.equals("damage_report")) {
                    n = 1;
                    break;
                }
                break;
            }
        }
        switch (n) {
            case 2: {
                // Declining trip options continues the start with the options list left empty.
                this.startOrEndTrip();
                break;
            }
            // No damage: the report is fetched or created for this booking and vehicle. Success
            // marks the damage report completed, so the gate passes on re-entry. On failure the
            // chain continues but the flag stays unset, so the gate asks again.
            case 1: {
                AppUtils.trackAnalyticsEvent("damage_report", "dr_no_damages_sent_from_mandatory_alert", null);
                Double lat = null;
                Double lon;
                // If reading the location throws, both coordinates are null and the report is
                // requested without a position.
                try {
                    final Location lastLocation = MelrivioSdkManager.Locator_Mgr.getLastLocation();
                    lat = lastLocation.getLatitude();
                    lon = lastLocation.getLongitude();
                }
                catch (Exception ex) {
                    lon = null;
                }
                // As for the report's screen, a hidden start button means the user is in a trip.
                ReportManager.getInstance().getOrCreateReport(this.journey.getId(), this.journeyVehicle.getId(), this.startTripBtn.getVisibility() != View.VISIBLE ? VlgReport.TimeLineEnum.DURING_TRIP : VlgReport.TimeLineEnum.BEFORE_TRIP, lat, lon, new ApiCallback<VlgReport>() {
                    public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                        continueStartOrEnd(BottomSheetTripFragment.this);
                    }
                    
                    public void onSuccess(final VlgReport vlgReport) {
                        AppUtils.setDamageReportCompleted(true);
                        continueStartOrEnd(BottomSheetTripFragment.this);
                    }
                });
                break;
            }
            // Declining the end confirmation stops the end spinner and clears the flag, so the
            // next end click asks again.
            case 0: {
                this.hideSpinner(this.endTripBtn);
                this.endTripPopupShown = false;
                break;
            }
        }
    }
    
    /**
     * n is the per-minute price already in use. When discounts are enabled and a default pricing
     * exists, the default is fetched and shown struck through if its per-minute price is higher.
     * For example, n = 0.25 against a default of 0.30 shows 0.30 per minute in the city's
     * currency.
     */
    public final void showDefaultPrice(final VlgPricingInfo vlgPricingInfo, final Double n) {
        if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDiscount() && vlgPricingInfo != null && vlgPricingInfo.getDefaultPricing() != null) {
            MelrivioSdkManager.Api_Mgr.getPricingById(vlgPricingInfo.getDefaultPricing(), new ApiCallback<VlgPricing>() {
                @Override
                public void onSuccess(final VlgPricing pricing) {
                    // The reply may arrive after the fragment has been detached, so it is ignored
                    // when there is no context.
                    if (BottomSheetTripFragment.this.getContext() != null) {
                        if (pricing != null) {
                            final VlgCity cityFromId = MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId());
                            if (cityFromId != null) {
                                final NumberFormat a = CurrencyFormats.getCurrencyFormat(BottomSheetTripFragment.this.getContext());
                                final String currencyCode = cityFromId.getCurrencyCode();
                                if (currencyCode != null) {
                                    // The currency comes from the selected city's code. Without a
                                    // city or a code, nothing is shown.
                                    a.setCurrency(Currency.getInstance(currencyCode));
                                    if (pricing.getDrivingPrice() != null) {
                                        for (final VlgUnitPrice vlgUnitPrice : pricing.getDrivingPrice()) {
                                            // Only the first MINUTE entry priced above n is used,
                                            // and the loop stops after it.
                                            if (vlgUnitPrice.getUnit() == VlgUnitPriceEnum.MINUTE && n < vlgUnitPrice.getPrice()) {
                                                defaultPriceText.setVisibility(View.VISIBLE);
                                                // OR-ing keeps the flags already set.
                                                defaultPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | defaultPriceText.getPaintFlags());
                                                defaultPriceText.setText(a.format(vlgUnitPrice.getPrice()) + " / " + getString(R.string.Unit_minute_short));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                @Override
                public void onFailure(final VlgErrorsEnum vlgErrorsEnum) {
                }
            });
        }
    }
}
