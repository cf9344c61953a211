package app.map;

import android.preference.PreferenceManager;

import com.melrivio.carshare.activities.PreAuthActivity;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import io.reactivex.functions.Consumer;

/**
 * Follows the booking during its card pre-authorisation: once the trip may start, the journey is
 * remembered as authorised and the screen shows success; a booking that ends (the card was
 * declined) shows failure; a pending one keeps the loader.
 */
public class PreAuthJourneyListener implements Consumer<VlgJourney> {
    private final PreAuthActivity activity;

    public PreAuthJourneyListener(PreAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(VlgJourney journey) {
        if (journey.isEmpty()) {
            PreAuthActivity.showFailureState(activity);
        } else if (journey.getCanStartTrip()) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("last_authorized_journey_id", journey.getId()).apply();
            PreAuthActivity.showSuccessState(activity);
        }
    }
}
