/*
 * Handles the answer to the user's download in one of two modes, fixed by the constructor used. In
 * one mode it reports success or failure to the sign-in manager. In the other it fills or hides
 * the profile selector of the vehicle's sheet.
 */
package app.map;

import com.melrivio.carshare.fragments.BottomSheetVehicleFragment;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

/**
 * The user's download: counted among the signed-in customer's start-up downloads, or, for the
 * vehicle's sheet, the user whose profiles the sheet offers.
 */
public class UserCallback implements ApiCallback<VlgUser> {
    public final SdkLoginManager manager;
    public final BottomSheetVehicleFragment sheet;

    /**
     * Exactly one of manager and sheet is non-null, and the sheet decides the mode.
     */
    public UserCallback(SdkLoginManager manager) {
        this.manager = manager;
        this.sheet = null;
    }

    public UserCallback(BottomSheetVehicleFragment sheet) {
        this.manager = null;
        this.sheet = sheet;
    }

    @Override
    public void onSuccess(VlgUser user) {
        if (sheet != null) {
            // A sheet that has left its screen is not touched. A null user leaves its profiles as
            // they were.
            if (sheet.isAdded() && user != null) sheet.setupProfiles(user);
            return;
        }
        SdkLoginManager.onVehicleRequestCompleted(manager, true);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        if (sheet != null) {
            // When the download fails, the sheet hides its profile selector instead of offering
            // profiles.
            if (sheet.isAdded()) sheet.setProfileSelectorVisible(false);
            return;
        }
        SdkLoginManager.onVehicleRequestCompleted(manager, false);
    }
}
