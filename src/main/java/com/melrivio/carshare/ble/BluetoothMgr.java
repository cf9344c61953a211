package com.melrivio.carshare.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The Bluetooth link to the vehicle's box: the phone's adapter state, and the connection status
 * that screens read by its order.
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

    private static final BluetoothMgr INSTANCE = new BluetoothMgr();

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
