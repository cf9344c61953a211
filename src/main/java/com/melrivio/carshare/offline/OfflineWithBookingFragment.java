/*
 * Drives the offline screen for a booked vehicle over Bluetooth. It shows the vehicle and mirrors
 * the Bluetooth manager's connection status and the journey status in one action button. On a tap
 * it asks to enable Bluetooth, connects, or sends unlock, pause or resume to the vehicle.
 * refreshBleUi is the one place the button is redrawn: on creation, on each Bluetooth or journey
 * update subscribed in onResume, and after a connection result has been shown for three seconds.
 * The actionLocked flag stops those redraws from overwriting that result, and dialogs are told
 * apart by tag when their clicks come back through dialogCallback.
 */
package com.melrivio.carshare.offline;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melrivio.carshare.ble.BluetoothMgr;
import com.melrivio.carshare.ble.model.VlgErrorsEnum;
import com.melrivio.carshare.dialog.CustomDialog;
import com.melrivio.carshare.dialog.TripChecklistDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import app.map.AppUtils;
import app.map.BaseDialogFragment;
import app.map.ConfirmDialog;
import app.JourneyStatusCallback;
import app.ProgressHideListener;
import io.reactivex.disposables.Disposable;

public class OfflineWithBookingFragment extends Fragment {
    public AppCompatImageView bleActionBtn;
    public AppCompatTextView bleActionText;
    public ProgressBar bleActionProgress;
    public AppCompatTextView bleInfoText;
    public AppCompatImageView vehiclePicture;
    public AppCompatTextView vehicleModel;
    public AppCompatTextView vehiclePlate;
    /**
     * Subscriptions opened in onResume and disposed in onPause, so updates only reach a resumed
     * fragment.
     */
    public Disposable bluetoothStatusListener;
    public Disposable journeyListener;
    /**
     * Journey snapshot taken in onCreateView. connectBluetooth reads the BLE name, key and token
     * from it, while refreshBleUi and onActionClick ask the manager for the current journey
     * instead.
     */
    public VlgJourney journey;
    public VlgJourneyVehicle journeyVehicle;
    /**
     * Set when the user accepts enabling Bluetooth. The next DISCONNECTED status then triggers one
     * connection attempt and clears the flag.
     */
    public boolean awaitingReconnect = false;
    /**
     * True while a connection result is on display. refreshBleUi returns without drawing until
     * clearActionLock resets it.
     */
    public boolean actionLocked = false;
    public final ConfirmDialog.Callback dialogCallback = new ConfirmDialog.Callback() {
        @Override
        public void onDialogPositiveClick(Bundle bundle, String tag) {
            // c keeps its starting value unless the tag's hash matches and equals confirms the
            // exact tag, so an unknown tag reaches a bare return and does nothing.
            char c = 65535;
            int hashCode = tag.hashCode();
            if (hashCode != -269848626) {
                if (hashCode == 239198154 && tag.equals("gps_dlg")) {
                    c = 1;
                }
            } else if (tag.equals("bluetooth_dlg")) {
                c = 0;
            }
            if (c != 0) {
                if (c == 1) {
                    // Accepting the GPS prompt opens the system location settings. On return,
                    // onResume dismisses the prompt if GPS is now on.
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    OfflineWithBookingFragment.this.startActivity(intent);
                    return;
                }
                return;
            }
            // Accepting the Bluetooth dialog turns the adapter on and arms awaitingReconnect. The
            // connection itself waits for the status listener set up in onResume.
            MelrivioSdkManager.Bluetooth_Mgr.enableBluetooth();
            OfflineWithBookingFragment.this.awaitingReconnect = true;
        }

        @Override
        public void onDialogNeutral(Bundle bundle, String tag) {
        }

        @Override
        public void onDialogNegativeClick(Bundle bundle, String tag) {
            char c = 65535;
            int hashCode = tag.hashCode();
            if (hashCode != -269848626) {
                if (hashCode == 239198154 && tag.equals("gps_dlg")) {
                    c = 1;
                }
            } else if (tag.equals("bluetooth_dlg")) {
                c = 0;
            }
            if (c != 0) {
                if (c == 1) {
                    MelrivioSdkManager.Bluetooth_Mgr.disableBluetooth();
                    return;
                }
                return;
            }
            // Declining to enable Bluetooth leaves nothing pending, so the spinner shown by
            // onActionClick is faded out.
            OfflineWithBookingFragment.this.hideProgress();
        }
    };
    /**
     * Receives the outcome of unlock, pause and resume requests. onActionClick sets journeyStatus
     * just before each request, so onFailure knows which action failed.
     */
    public final JourneyStatusCallback journeyActionCallback = new JourneyStatusCallback() {
        @Override
        public void onFailure(VlgErrorsEnum vee) {
            // Results can arrive after the fragment is detached, and getString and dialogs need an
            // attached fragment, so such results are dropped.
            if (!OfflineWithBookingFragment.this.isAdded()) {
                return;
            }
            OfflineWithBookingFragment.this.hideProgress();
            // Example: a failed pause (IN_TRIP) shows the checklist dialog titled with the pause
            // action instead of the generic error. Any status not listed gets the general error
            // title.
            switch (journeyStatus) {
                case ON_BOOK:
                    String action = OfflineWithBookingFragment.this.getString(R.string.Offline_ble_action_unlock);
                    OfflineWithBookingFragment.this.showErrorDialog(OfflineWithBookingFragment.this.getString(R.string.Offline_ble_error_title, action), OfflineWithBookingFragment.this.getString(R.string.Offline_ble_error_unknown));
                    return;
                case IN_TRIP:
                    String action2 = OfflineWithBookingFragment.this.getString(R.string.Offline_ble_action_pause);
                    OfflineWithBookingFragment.this.showChecklistDialog(OfflineWithBookingFragment.this.getString(R.string.Offline_ble_error_title, action2), OfflineWithBookingFragment.this.getString(R.string.Trip_pause_failure_checklist));
                    return;
                case ON_STOP_OVER:
                    String action3 = OfflineWithBookingFragment.this.getString(R.string.Offline_ble_action_resume);
                    OfflineWithBookingFragment.this.showErrorDialog(OfflineWithBookingFragment.this.getString(R.string.Offline_ble_error_title, action3), OfflineWithBookingFragment.this.getString(R.string.Offline_ble_error_unknown));
                    return;
                default:
                    OfflineWithBookingFragment.this.showErrorDialog(OfflineWithBookingFragment.this.getString(R.string.TXT_GENERAL_POPUPERRORTITLE), OfflineWithBookingFragment.this.getString(R.string.Offline_ble_error_unknown));
                    return;
            }
        }

        @Override
        public void onSuccess(Object obj) {
            if (OfflineWithBookingFragment.this.isAdded()) {
                OfflineWithBookingFragment.this.hideProgress();
            }
        }
    };
    /**
     * Connection results are shown as a temporary icon and label through showConnectionStatus.
     */
    public final BluetoothMgr.BluetoothConnectionCallback connectionCallback = new BluetoothMgr.BluetoothConnectionCallback() {
        @Override
        public void connectionSuccess() {
            if (!OfflineWithBookingFragment.this.isAdded()) {
                return;
            }
            OfflineWithBookingFragment.showConnectionStatus(OfflineWithBookingFragment.this, R.drawable.img_offline_ble_success, R.string.Offline_ble_connection_success);
        }

        @Override
        public void connectionFailure(VlgErrorsEnum e) {
            if (!OfflineWithBookingFragment.this.isAdded()) {
                return;
            }
            OfflineWithBookingFragment.showConnectionStatus(OfflineWithBookingFragment.this, R.drawable.img_offline_ble_failed, R.string.Offline_ble_connection_failed);
            // CODE_2007 also shows the GPS prompt. Other failure codes only show the failed
            // status.
            if (e.equals(VlgErrorsEnum.CODE_2007)) {
                OfflineWithBookingFragment.this.showGpsEnableDialog();
            }
        }
    };

    /**
     * Starts a connection with the BLE credentials from the journey snapshot. The result arrives
     * in connectionCallback.
     */
    public final void connectBluetooth() {
        // Journeys without BLE data return here; no connection callback follows, so the spinner goes.
        if (this.journey.isBleEmpty()) {
            hideProgress();
            return;
        }
        MelrivioSdkManager.Bluetooth_Mgr.performConnection(this.journey.getBleDeviceName(), this.journey.getBleSessionKey(), this.journey.getBleToken(), 30000, this.connectionCallback);
    }

    /**
     * Redraws the action button, its label and the info text from the manager's current Bluetooth
     * status. In CONNECTED_AND_READY it uses the current journey status instead.
     */
    public final void refreshBleUi() {
        if (this.actionLocked) {
            return;
        }
        // The enable-Bluetooth dialog closes once the status is anything other than NOT_ENABLED,
        // for example after Bluetooth was turned on elsewhere.
        if (AppUtils.isFragmentShown(getActivity(), "bluetooth_dlg") && !MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus().equals(BluetoothMgr.BluetoothStatus.NOT_ENABLED)) {
            AppUtils.dismissDialogInActivity(getActivity(), "bluetooth_dlg");
        }
        // Statuses not listed leave the current UI as it is.
        switch (MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus()) {
            case NOT_ENABLED:
            // Both states offer the same connect action, and onActionClick tells them apart on
            // tap.
            case DISCONNECTED:
                this.bleActionBtn.setVisibility(View.VISIBLE);
                this.bleActionBtn.setImageResource(R.drawable.img_offline_ble_connect);
                this.bleActionText.setText(R.string.Offline_ble_action_connect);
                this.bleInfoText.setText(R.string.Offline_ble_info_ble);
                break;
            case SCANNING:
            case CONNECTING:
            case AUTHENTICATING:
                this.bleActionBtn.setVisibility(View.VISIBLE);
                this.bleActionBtn.setImageResource(R.drawable.img_offline_ble_connect);
                this.bleActionText.setText(R.string.Offline_ble_action_connecting);
                this.bleInfoText.setText(R.string.Offline_ble_info_connecting);
                break;
            case CONNECTED_AND_READY:
                // Journey statuses other than the three listed leave the UI unchanged.
                switch (MelrivioSdkManager.Journey_Mgr.getJourney().getStatus()) {
                    case ON_BOOK:
                        this.bleActionBtn.setVisibility(View.VISIBLE);
                        this.bleActionBtn.setImageResource(R.drawable.img_offline_ble_unlock);
                        this.bleActionText.setText(R.string.Offline_ble_action_unlock);
                        this.bleInfoText.setText(R.string.Offline_ble_info_unlock);
                        break;
                    case IN_TRIP:
                        if (MelrivioSdkManager.Journey_Mgr.getJourney().getCanPauseTrip()) {
                            this.bleActionBtn.setVisibility(View.VISIBLE);
                            this.bleActionBtn.setImageResource(R.drawable.img_offline_ble_pause);
                            this.bleActionText.setText(R.string.Offline_ble_action_pause);
                            this.bleInfoText.setText(R.string.Offline_ble_info_pause);
                        } else {
                            // INVISIBLE: the button keeps its space but cannot be tapped while
                            // pausing is not allowed.
                            this.bleActionBtn.setVisibility(View.INVISIBLE);
                            this.bleActionText.setText("");
                            this.bleInfoText.setText(R.string.Offline_ble_info_engineOn);
                        }
                        break;
                    case ON_STOP_OVER:
                        this.bleActionBtn.setVisibility(View.VISIBLE);
                        this.bleActionBtn.setImageResource(R.drawable.img_offline_ble_resume);
                        this.bleActionText.setText(R.string.Offline_ble_action_resume);
                        this.bleInfoText.setText(R.string.Offline_ble_info_resume);
                        break;
                }
        }
    }

    /**
     * Handles the action button tap. It is also called from onCreateView when not yet connected,
     * so opening the screen starts connecting without a tap.
     */
    public void onActionClick() {
        // The spinner setup is posted to the main looper, and hideProgress posts its fade to the
        // same looper afterwards. In branches that hide at once, the show therefore still runs
        // first and the fade follows.
        new Handler(Looper.getMainLooper()).post(() -> {
            this.bleActionProgress.setAlpha(0.7F);
            this.bleActionProgress.setVisibility(View.VISIBLE);
            this.bleActionBtn.setEnabled(false);
            this.bleActionBtn.setActivated(false);
        });
        // NOT_ENABLED asks to enable Bluetooth, DISCONNECTED connects, and SCANNING, CONNECTING
        // and AUTHENTICATING are already connecting, so only the spinner is cleared.
        // CONNECTED_AND_READY sends the action for the current journey status.
        switch (MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus()) {
            case NOT_ENABLED:
                CustomDialog.Builder builder = new CustomDialog.Builder();
                builder.setTitle(R.string.Offline_ble_popup_title);
                builder.setMessage(R.string.Offline_ble_popup_message);
                builder.setPositiveButton(R.string.TXT_GENERAL_ENABLE);
                builder.setNegativeButton(R.string.TXT_GENERAL_CANCEL);
                builder.setIcon(R.drawable.img_bluetooth);
                BaseDialogFragment d = builder.build();
                ((ConfirmDialog) d).listener = this.dialogCallback;
                AppUtils.showDialogInActivity(getActivity(), d, "bluetooth_dlg");
                return;
            case DISCONNECTED:
                connectBluetooth();
                return;
            case SCANNING:
            case CONNECTING:
            case AUTHENTICATING:
                hideProgress();
                return;
            case CONNECTED_AND_READY:
                switch (MelrivioSdkManager.Journey_Mgr.getJourney().getStatus()) {
                    case ON_BOOK:
                        this.journeyActionCallback.journeyStatus = VlgJourney.JourneyStatus.ON_BOOK;
                        MelrivioSdkManager.Bluetooth_Mgr.requestStartTrip(this.journeyActionCallback);
                        return;
                    case IN_TRIP:
                        this.journeyActionCallback.journeyStatus = VlgJourney.JourneyStatus.IN_TRIP;
                        MelrivioSdkManager.Bluetooth_Mgr.requestPauseTrip(this.journeyActionCallback);
                        return;
                    case ON_STOP_OVER:
                        this.journeyActionCallback.journeyStatus = VlgJourney.JourneyStatus.ON_STOP_OVER;
                        MelrivioSdkManager.Bluetooth_Mgr.requestResumeTrip(this.journeyActionCallback);
                        return;
                    default:
                        hideProgress();
                        return;
                }
            default:
                hideProgress();
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the view fields. The vehicle setup and refreshBleUi below
        // dereference them, so binding must come first.
        View root = inflater.inflate(R.layout.offline_with_booking_fragment, container, false);
        ButterKnife.bind(this, root);
        this.bleActionBtn.setActivated(true);
        this.journey = MelrivioSdkManager.Journey_Mgr.getJourney();
        this.journeyVehicle = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle();
        // Vehicle details and picture are filled only when a vehicle is present; otherwise the
        // layout's defaults stay.
        if (!this.journeyVehicle.isEmpty()) {
            this.vehicleModel.setText(this.journeyVehicle.getModel().getName());
            this.vehiclePlate.setText(this.journeyVehicle.getPlate());
            // The icon URL is a format template, and the remote path segment for this screen is
            // inserted into it.
            String carUrl = String.format(this.journeyVehicle.getIconUrl(), RemoteIconsPathUtils.getBottomSheetCar(getContext()));
            // Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the picture loads at
            // its source size, with the placeholder shown until it arrives.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).asDrawable().apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE)).apply(RequestOptions.placeholderOf(R.drawable.img_general_car));
            requestBuilder.load(carUrl);
            ((RequestBuilder<Drawable>) requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(this.vehiclePicture);
        }
        refreshBleUi();
        if (MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus() != BluetoothMgr.BluetoothStatus.CONNECTED_AND_READY) {
            onActionClick();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshBleUi runs on every status change before the reconnect check.
        this.bluetoothStatusListener = MelrivioSdkManager.Bluetooth_Mgr.listenForBluetoothStatus(status -> {
            refreshBleUi();
            // Once Bluetooth has been enabled from the dialog, connect as soon as it is available
            if (this.awaitingReconnect && status.equals(BluetoothMgr.BluetoothStatus.DISCONNECTED)) {
                connectBluetooth();
                // Cleared after the call, so each accepted dialog leads to only one connection
                // attempt.
                this.awaitingReconnect = false;
            }
        });
        // Journey changes, such as ON_BOOK becoming IN_TRIP, switch the button's action.
        this.journeyListener = MelrivioSdkManager.Journey_Mgr.listenJourneyUpdate(updatedJourney -> refreshBleUi());
        // Returning from the location settings with GPS enabled removes the GPS prompt that sent
        // the user there.
        if (MelrivioSdkManager.Locator_Mgr.isGpsEnabled() && AppUtils.isFragmentShown(getActivity(), "gps_dlg")) {
            AppUtils.dismissDialogInActivity(getActivity(), "gps_dlg");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes both subscriptions; the next onResume creates a fresh pair.
        CommonUtil.dispose(this.bluetoothStatusListener, this.journeyListener);
        // Fades out any spinner left from a request still in flight.
        hideProgress();
    }

    /**
     * Both error dialogs share one tag, so at most they are looked up under the same name.
     */
    public final void showErrorDialog(String title, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.arguments.putString("title", title);
        builder.arguments.putString("message", message);
        builder.setPositiveButton(R.string.TXT_GENERAL_OK);
        AppUtils.showDialogInActivity(getActivity(), builder.build(), "bluetooth_error_dlg");
    }

    public final void showChecklistDialog(String title, String message) {
        TripChecklistDialog.TripChecklistBuilder builder = new TripChecklistDialog.TripChecklistBuilder();
        builder.arguments.putString("title", title);
        builder.arguments.putString("message", message);
        builder.setPositiveButton(R.string.TXT_GENERAL_OK);
        builder.setIcon(R.drawable.img_info);
        // Not cancelable, so the user has to confirm the checklist with OK.
        builder.setCancelable(false);
        BaseDialogFragment dialog = builder.build();
        AppUtils.showDialogInActivity(getActivity(), dialog, "bluetooth_error_dlg");
    }

    /**
     * Fades the spinner to transparent over 500 ms. Posting runs the animation on the main thread
     * whichever thread calls this method.
     */
    public final void hideProgress() {
        new Handler(Looper.getMainLooper()).post(() -> this.bleActionProgress.animate().alpha(0.0F).setDuration(500L).setListener(new ProgressHideListener(this)));
    }

    /**
     * Ends the three-second hold after a connection result. If the fragment is no longer added it
     * returns first, and actionLocked stays set on this instance.
     */
    public void clearActionLock() {
        if (!isAdded()) {
            return;
        }
        hideProgress();
        this.actionLocked = false;
        refreshBleUi();
    }

    // Shows the connection result for three seconds before the regular state is drawn again
    public static void showConnectionStatus(OfflineWithBookingFragment fragment, final int drawable, final int text) {
        // The lock is set before the posts, so a refreshBleUi arriving in between cannot overwrite
        // the result. Example: a success at 0 ms shows the success icon, and at 3000 ms
        // clearActionLock fades the spinner and redraws from the current status.
        fragment.actionLocked = true;
        new Handler(Looper.getMainLooper()).post(() -> fragment.applyConnectionStatus(drawable, text));
        new Handler(Looper.getMainLooper()).postDelayed(() -> fragment.clearActionLock(), 3000L);
    }

    /**
     * Only the icon and label change; the info text keeps its last value.
     */
    public void applyConnectionStatus(int drawable, int text) {
        this.bleActionBtn.setImageResource(drawable);
        this.bleActionText.setText(text);
    }

    /**
     * Not cancelable, so the user must pick OK or Cancel. dialogCallback handles either under the
     * gps_dlg tag.
     */
    public final void showGpsEnableDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setTitleText(getString(R.string.Bluetooth_gps_enable_dialog_title));
        builder.setMessageText(getString(R.string.Bluetooth_gps_enable_dialog_message));
        builder.setPositiveButton(R.string.TXT_GENERAL_OK);
        builder.setNegativeButton(R.string.TXT_GENERAL_CANCEL);
        builder.setIcon(R.drawable.img_info);
        builder.setCancelable(false);
        BaseDialogFragment dialog = builder.build();
        ((ConfirmDialog) dialog).listener = this.dialogCallback;
        AppUtils.showDialogInActivity(getActivity(), dialog, "gps_dlg");
    }
}
