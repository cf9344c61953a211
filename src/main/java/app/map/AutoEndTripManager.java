/*
 * Keeps the journey and its vehicle in BehaviorSubjects that start with empty objects, so a new
 * subscriber gets a value at once. startJourneyManager sets running and reads the journey. refresh
 * does nothing while stopped, and ApiManager.requestBooking also calls it after a booking. Every
 * new journey goes through updateJourney, which compares it with the previous one to detect an
 * ended trip.
 */
package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The signed-in customer's current journey and its vehicle, read from the backend while the
 * manager runs. An empty journey (no id) means there is none. When a trip ends without the app
 * ending it, the listener is told, if the trip screen enabled the popup.
 */
public class AutoEndTripManager {
    private static final AutoEndTripManager INSTANCE = new AutoEndTripManager();

    private final BehaviorSubject<VlgJourney> journey = BehaviorSubject.createDefault(new VlgJourney());
    private final BehaviorSubject<VlgJourneyVehicle> journeyVehicle = BehaviorSubject.createDefault(new VlgJourneyVehicle());
    private JourneyMgrListener listener;
    private boolean autoEndTripPopupEnabled;
    private boolean running;

    public static AutoEndTripManager getInstance() {
        return INSTANCE;
    }

    /**
     * Pushes empty values into the existing subjects instead of replacing them, so current
     * subscribers stay attached and see the reset.
     */
    public void init() {
        clearJourney();
        clearJourneyVehicle();
    }

    public void startJourneyManager() {
        running = true;
        refresh();
    }

    public void stopJourneyManager() {
        running = false;
    }

    /** Reads the journey (and its vehicle) of a signed-in customer; a guest has none. */
    public void refresh() {
        if (!running) return;
        if (!CredentialsManager.getInstance().isAuthenticatedUser()) {
            // Only the journey is emptied for a guest; the vehicle subject keeps its last value.
            updateJourney(new VlgJourney());
            return;
        }
        android.location.Location location = LocatorManager.getInstance().getLastLocation();
        ApiManager.getInstance().getCurrentJourney(location.getLatitude(), location.getLongitude(), new ApiCallback<VlgJourney>() {
            @Override
            public void onSuccess(VlgJourney current) {
                if (current.isEmpty()) {
                    updateJourney(current);
                    // The journey is pushed before the vehicle is cleared, so journey subscribers
                    // may still read the old vehicle at that moment.
                    clearJourneyVehicle();
                } else {
                    // the vehicle first: the screens that follow the journey's state read its vehicle
                    ApiManager.enqueue(ApiManager.getInstance().client().journeyApi.getJourneyVehicle(), new ApiCallback<VlgJourneyVehicle>() {
                        @Override
                        public void onSuccess(VlgJourneyVehicle vehicle) {
                            journeyVehicle.onNext(vehicle);
                            updateJourney(current);
                        }

                        @Override
                        public void onFailure(VlgErrorsEnum error) {
                            // A failed vehicle read still publishes the journey, alongside
                            // whatever vehicle was stored before.
                            updateJourney(current);
                        }
                    });
                }
            }

            // A failed read changes nothing, so subscribers keep the last known journey.
            @Override
            public void onFailure(VlgErrorsEnum error) {
            }
        });
    }

    public void updateJourney(VlgJourney current) {
        VlgJourney previous = journey.getValue();
        journey.onNext(current);
        // Example: the previous journey is ON_STOP_OVER, the current one is empty, the popup is
        // enabled and a listener is set, so the listener is called. The next empty update does not
        // call it again, since the previous journey is then empty and the flag is off.
        boolean tripEnded = previous.isInTrip() || previous.getStatus() == VlgJourney.JourneyStatus.ON_STOP_OVER;
        if (tripEnded && current.isEmpty() && autoEndTripPopupEnabled && listener != null) {
            // The flag is cleared before the call, so each enableAutoEndTripPopup allows at most
            // one notification.
            autoEndTripPopupEnabled = false;
            listener.onAutomaticEndTrip();
        }
    }

    public VlgJourney getJourney() {
        return journey.getValue();
    }

    public VlgJourneyVehicle getJourneyVehicle() {
        return journeyVehicle.getValue();
    }

    public void clearJourney() {
        journey.onNext(new VlgJourney());
    }

    public void clearJourneyVehicle() {
        journeyVehicle.onNext(new VlgJourneyVehicle());
    }

    public Disposable listenJourneyUpdate(Consumer<VlgJourney> consumer) {
        return journey.subscribe(consumer);
    }

    public Disposable listenJourneyVehicleUpdate(Consumer<VlgJourneyVehicle> consumer) {
        return journeyVehicle.subscribe(consumer);
    }

    public void setJourneyMgrListener(JourneyMgrListener listener) {
        this.listener = listener;
    }

    public void enableAutoEndTripPopup() {
        autoEndTripPopupEnabled = true;
    }

    public void disableAutoEndTripPopup() {
        autoEndTripPopupEnabled = false;
    }
}
