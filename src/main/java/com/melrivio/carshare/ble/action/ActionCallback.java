package com.melrivio.carshare.ble.action;

import com.melrivio.carshare.ble.model.VlgErrorsEnum;

/** The end of a command sent to the vehicle's box over Bluetooth, on the main thread. */
public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(VlgErrorsEnum error);
}
