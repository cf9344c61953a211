/*
 * Finds the user profiles that include a given service and chooses the current one, storing its id
 * in AppUtils.prefs under CurrentProfileId. getCurrentProfile reads that id and asks
 * getProfilesWithService for the matching profiles. It returns the stored profile when it is among
 * them and the first match otherwise.
 */
package app.map;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrivio.carshare.sdk.model.vlg.VlgUser;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;

import java.util.List;
import java.util.stream.Collectors;

public class UserProfileHelper {

    public VlgUser user;

    public UserProfileHelper(VlgUser user) {
        this.user = user;
    }

    public List<VlgUserProfile> getProfilesWithService(String serviceId) {
        // A null user or a null service id gives null, not an empty list, so callers must check
        // for null.
        if (user == null || serviceId==null)
            return null;
        return user.getProfiles().stream().filter(userProfile -> hasService(serviceId, userProfile)).collect(Collectors.toList());
    }

    public VlgUserProfile getCurrentProfile(String serviceId) {
        SharedPreferences prefs = AppUtils.prefs;
        String profileId = prefs.getString("CurrentProfileId", null);
        List<VlgUserProfile> profilesWithService = getProfilesWithService(serviceId);
        if (!TextUtils.isEmpty(profileId) && profilesWithService != null && !profilesWithService.isEmpty()) {
            VlgUserProfile currentProfile = null;
            if (!TextUtils.isEmpty(profileId)&&user!=null&&user.getProfiles()!=null&&!user.getProfiles().isEmpty()) {
                for (VlgUserProfile userProfile : user.getProfiles()) {
                    if (profileId.equals(userProfile.getId())) {
                        currentProfile = userProfile;
                        break;
                    }
                }
            }
            // Example: with stored id b and service profiles [a, c], b is not among them, so a is
            // returned; with no stored id the method returns null even when matching profiles
            // exist.
            if (profilesWithService.contains(currentProfile))
                return currentProfile;
            return profilesWithService.get(0);
        }
        return null;
    }

    public void setCurrentProfileId(String profileId) {
        // commit writes to storage before returning, so the id is saved by the time this method
        // ends.
        AppUtils.prefs.edit().putString("CurrentProfileId", profileId).commit();
    }

    public static boolean hasService(String serviceId, VlgUserProfile userProfile) {
        if (userProfile.getServices() == null || userProfile.getServices().isEmpty()) {
            return false;
        }
        // A profile counts only when one of its service ids equals serviceId exactly.
        return userProfile.getServices().stream().anyMatch(vlgUserService -> vlgUserService.getId().equals(serviceId));
    }

}
