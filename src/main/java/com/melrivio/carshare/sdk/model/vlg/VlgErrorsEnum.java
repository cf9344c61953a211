package com.melrivio.carshare.sdk.model.vlg;

import com.melrivio.carshare.ff.helloscoot.prod.R;

/**
 * The errors that the backend calls end with. Network failures come first, then authentication,
 * then the backend's own codes (getValue), each with the message that screens show. Screens test
 * some errors by their position (ordinal), so new ones go before CODE_9999 and no others move.
 */
public enum VlgErrorsEnum {
    NETWORK_UNAVAILABLE(0, R.string.TXT_ERROR_NETWORK_UNAVAILABLE),
    NETWORK_TIMEOUT(1, R.string.TXT_ERROR_NETWORK_TIMEOUT),
    SERVER_UNREACHABLE(2, R.string.TXT_GENERAL_SERVERERROR),
    AUTHENTICATION_FAILED(401, R.string.TXT_ERROR_AUTHENTICATION),
    CODE_1101(1101, R.string.TXT_ERROR_ACCOUNT_LOCKED),
    CODE_1103(1103, R.string.TXT_ERROR_TWO_FACTOR_REQUIRED),
    CODE_1104(1104, R.string.TXT_ERROR_RECAPTCHA_REFUSED),
    CODE_1200(1200, R.string.TXT_ERROR_BOOK_VEHICLE_NOT_AVAILABLE),
    CODE_1201(1201, R.string.TXT_ERROR_BOOK_TO_MANY_CONSECUTIVE_BOOKING),
    CODE_1202(1202, R.string.TXT_ERROR_BOOK_PROFILE_NOT_ALLOWED),
    CODE_1203(1203, R.string.TXT_ERROR_BOOK_PREAUTH_REQUIRED),
    CODE_1204(1204, R.string.TXT_ERROR_BOOK_PREAUTH_FAILED),
    CODE_1205(1205, R.string.TXT_ERROR_BOOK_STATION_CLOSED),
    CODE_1206(1206, R.string.TXT_ERROR_BOOK_ALREADY_BOOKED),
    CODE_1207(1207, R.string.TXT_ERROR_BOOKING_EXPIRED),
    CODE_1208(1208, R.string.TXT_ERROR_TERMS_NOT_ACCEPTED),
    CODE_1102(1102, R.string.TXT_LOGIN_ERROR),
    CODE_1250(1250, R.string.TXT_ERROR_PAUSETRIP_ENGINE_ON),
    CODE_1251(1251, R.string.TXT_ERROR_STARTTRIP),
    CODE_1252(1252, R.string.TXT_ERROR_ENDTRIP_OUT_OF_ZONE),
    CODE_1253(1253, R.string.TXT_ERROR_PAUSETRIP),
    CODE_1254(1254, R.string.TXT_ERROR_RESUMETRIP),
    CODE_1255(1255, R.string.TXT_ERROR_CANCELBOOKING),
    CODE_1256(1256, R.string.TXT_ERROR_JOURNEY_NOT_FOUND),
    CODE_1300(1300, R.string.TXT_ERROR_SCHEDULED_TRIP_NOT_FOUND),
    CODE_1301(1301, R.string.TXT_ERROR_SCHEDULED_TRIP_CANCEL),
    CODE_1400(1400, R.string.TXT_ERROR_PRICING_NOT_FOUND),
    CODE_1257(1257, R.string.TXT_ERROR_RESUMETRIP_VEHICLE_NOT_REACHABLE),
    CODE_1401(1401, R.string.TXT_ERROR_REFERRAL_NOT_FOUND),
    CODE_1500(1500, R.string.TXT_ERROR_CITY_NOT_FOUND),
    CODE_1501(1501, R.string.TXT_ERROR_VEHICLE_NOT_FOUND),
    CODE_1502(1502, R.string.TXT_ERROR_BAD_REQUEST),
    CODE_1260(1260, R.string.TXT_ERROR_NOT_IN_RANGE),
    CODE_9999(9999, R.string.TXT_ERROR_UNKNOWN);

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

    /** The error for a code that the backend answered with; CODE_9999 for any other. */
    public static VlgErrorsEnum fromValue(int value) {
        for (VlgErrorsEnum error : values()) {
            if (error.value == value) return error;
        }
        return CODE_9999;
    }
}
