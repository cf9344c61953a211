package com.melrivio.carshare.ble.model;

import com.melrivio.carshare.ff.helloscoot.prod.R;

/** The errors of the Bluetooth link to a vehicle's box, each with the message that screens show. */
public enum VlgErrorsEnum {
    CODE_2001(2001, R.string.TXT_ERROR_BLE_NOT_ENABLED),
    CODE_2002(2002, R.string.TXT_ERROR_BLE_NOT_CONNECTED),
    CODE_2003(2003, R.string.TXT_ERROR_BLE_TIMEOUT),
    CODE_2004(2004, R.string.TXT_ERROR_BLE_COMMAND_REFUSED),
    CODE_2007(2007, R.string.TXT_ERROR_LOCATION_DISABLED);

    private final int value;
    private final int messageResource;

    VlgErrorsEnum(int value, int messageResource) {
        this.value = value;
        this.messageResource = messageResource;
    }

    public int getValue() {
        return value;
    }

    public int getMessageResource() {
        return messageResource;
    }
}
