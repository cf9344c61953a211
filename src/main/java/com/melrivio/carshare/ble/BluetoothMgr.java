package com.melrivio.carshare.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.os.Handler;
import android.os.Looper;

import com.melrivio.carshare.ble.action.ActionCallback;
import com.melrivio.carshare.ble.model.VlgErrorsEnum;

import app.map.AutoEndTripManager;
import app.map.LocatorManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The Bluetooth link to the vehicle's box: the phone's adapter state, the connection status that
 * screens read by its order, the connection to the box that the journey names (device name,
 * session key, token), and the trip commands sent over it. Results come on the main thread.
 */
public class BluetoothMgr {
    public enum BluetoothStatus {
        UNKNOWN,
        NOT_SUPPORTED,
        NOT_ENABLED,
        DISCONNECTED,
        SCANNING,
        CONNECTING,
        AUTHENTICATING,
        CONNECTED_AND_READY
    }

    /** The end of a connection attempt. */
    public interface BluetoothConnectionCallback {
        void connectionSuccess();

        void connectionFailure(VlgErrorsEnum error);
    }

    private static final BluetoothMgr INSTANCE = new BluetoothMgr();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BoxRadio.Session session;

    private Context context;
    private boolean linked;
    private final BehaviorSubject<BluetoothStatus> status = BehaviorSubject.createDefault(BluetoothStatus.UNKNOWN);
    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshStatus();
        }
    };
    private boolean receiving;

    public static BluetoothMgr getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        receiving = false;
        linked = false;
        session = null;
        status.onNext(BluetoothStatus.UNKNOWN);
    }

    public void startBluetoothManager() {
        if (context == null || receiving) return;
        context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        receiving = true;
        refreshStatus();
    }

    public void stopBluetoothManager() {
        if (!receiving) return;
        context.unregisterReceiver(adapterReceiver);
        receiving = false;
    }

    /** Reads the adapter again: no adapter, off, or on without a link to a box. */
    public void refreshStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothStatus current;
        if (adapter == null) current = BluetoothStatus.NOT_SUPPORTED;
        else if (!adapter.isEnabled()) current = BluetoothStatus.NOT_ENABLED;
        else if (!linked) current = BluetoothStatus.DISCONNECTED;
        else current = status.getValue();
        if (current != status.getValue()) status.onNext(current);
    }

    /** Asks the platform to turn the adapter on; the status follows its broadcast. */
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.enable();
        refreshStatus();
    }

    public void disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        destroyConnection();
        if (adapter != null) adapter.disable();
        refreshStatus();
    }

    /**
     * Connects to the box of that name with the journey's session key and token, within the
     * timeout: it needs the adapter on and the location on (Bluetooth scanning needs it).
     */
    public void performConnection(String deviceName, String sessionKey, String token, int timeoutMs, BluetoothConnectionCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            refreshStatus();
            callback.connectionFailure(VlgErrorsEnum.CODE_2001);
            return;
        }
        if (!LocatorManager.getInstance().isGpsEnabled()) {
            callback.connectionFailure(VlgErrorsEnum.CODE_2007);
            return;
        }
        status.onNext(BluetoothStatus.CONNECTING);
        new Thread(() -> {
            BoxRadio.Session connected = BoxRadio.connect(deviceName, sessionKey, token, timeoutMs);
            main.post(() -> {
                session = connected;
                linked = connected != null;
                status.onNext(linked ? BluetoothStatus.CONNECTED_AND_READY : BluetoothStatus.DISCONNECTED);
                if (linked) callback.connectionSuccess();
                else callback.connectionFailure(VlgErrorsEnum.CODE_2003);
            });
        }).start();
    }

    public void destroyConnection() {
        linked = false;
        session = null;
        if (status.getValue() == BluetoothStatus.CONNECTED_AND_READY) status.onNext(BluetoothStatus.DISCONNECTED);
    }

    public void requestStartTrip(ActionCallback<Void> callback) {
        command("start", callback);
    }

    public void requestPauseTrip(ActionCallback<Void> callback) {
        command("pause", callback);
    }

    public void requestResumeTrip(ActionCallback<Void> callback) {
        command("resume", callback);
    }

    /** Sends the command to the box; the journey is read again once the box has done it. */
    private void command(String command, ActionCallback<Void> callback) {
        BoxRadio.Session current = session;
        if (!linked || current == null) {
            callback.onFailure(VlgErrorsEnum.CODE_2002);
            return;
        }
        new Thread(() -> {
            Boolean done = current.send(command);
            main.post(() -> {
                if (done == null) {
                    destroyConnection();
                    callback.onFailure(VlgErrorsEnum.CODE_2002);
                } else if (!done) {
                    callback.onFailure(VlgErrorsEnum.CODE_2004);
                } else {
                    AutoEndTripManager.getInstance().refresh();
                    callback.onSuccess(null);
                }
            });
        }).start();
    }

    public BluetoothStatus getCurrentStatus() {
        return status.getValue();
    }

    public Disposable listenForBluetoothStatus(Consumer<BluetoothStatus> consumer) {
        return status.subscribe(consumer);
    }

    public boolean isLinkedToVubox() {
        return linked;
    }
}
