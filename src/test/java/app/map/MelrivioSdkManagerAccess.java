package app.map;

/** The SDK's filter manager, as the screens reach it. */
final class MelrivioSdkManagerAccess {
    private MelrivioSdkManagerAccess() {
    }

    static VehiclesFilterManager filters() {
        return com.melrivio.carshare.sdk.MelrivioSdkManager.VehiclesFilter_Mgr;
    }
}
