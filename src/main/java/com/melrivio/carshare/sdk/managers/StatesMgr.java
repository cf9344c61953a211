/*
 * Keeps one app-wide state in a BehaviorSubject and recomputes it from the credentials and the
 * current journey. startStatesManager subscribes to changes of both, and each change runs refresh,
 * which picks a state and passes it to fireApiStatus. fireApiStatus emits only when the state
 * differs from the current one. refresh never yields the two error states, so they arrive only
 * through a direct fireApiStatus call.
 */
package com.melrivio.carshare.sdk.managers;

import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import app.map.AutoEndTripManager;
import app.map.CredentialsManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The app's state: from the credentials (guest or signed-in customer) and the journey (booked, in
 * trip, paused), or an error that an API call reported. Screens read some states by their order.
 */
public class StatesMgr {
    /**
     * refresh converts by name, so the last three names must match VlgJourney.JourneyStatus names.
     * Inserting constants shifts the positions that screens compare.
     */
    public enum StateEnum {
        UNKNOWN,
        NETWORK_ERROR,
        AUTHENTICATION_ERROR,
        GUEST,
        CONNECTED,
        ON_BOOK,
        IN_TRIP,
        ON_STOP_OVER
    }

    private static final StatesMgr INSTANCE = new StatesMgr();

    /**
     * Starting at UNKNOWN means a subscriber gets a value as soon as it subscribes.
     */
    private final BehaviorSubject<StateEnum> states = BehaviorSubject.createDefault(StateEnum.UNKNOWN);
    /**
     * Holds the two source subscriptions; clear disposes them but leaves the container usable for
     * the next start.
     */
    private final CompositeDisposable sources = new CompositeDisposable();

    public static StatesMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Emits UNKNOWN even when UNKNOWN is already the value, since it skips the check in
     * fireApiStatus.
     */
    public void init() {
        states.onNext(StateEnum.UNKNOWN);
    }

    public void startStatesManager() {
        // Clearing first means a second call leaves one subscription per source, not two.
        sources.clear();
        sources.add(CredentialsManager.getInstance().listenActiveCredential(credentials -> refresh()));
        sources.add(AutoEndTripManager.getInstance().listenJourneyUpdate(journey -> refresh()));
    }

    public void stopStatesManager() {
        sources.clear();
    }

    /** The state that the credentials and the journey give now. */
    public void refresh() {
        // The journey is read without a null check, so getJourney must return an object; an empty
        // one stands for no journey.
        VlgJourney journey = AutoEndTripManager.getInstance().getJourney();
        CredentialsManager credentials = CredentialsManager.getInstance();
        StateEnum state;
        // Example: a signed-in user whose journey status is IN_TRIP gets StateEnum.IN_TRIP through
        // valueOf. A status name with no matching constant would throw IllegalArgumentException.
        if (credentials.isAuthenticatedUser() && !journey.isEmpty() && journey.getStatus() != VlgJourney.JourneyStatus.UNKNOWN) {
            state = StateEnum.valueOf(journey.getStatus().name());
        } else if (credentials.isAuthenticatedUser()) {
            state = StateEnum.CONNECTED;
        } else if (credentials.getCurrentCredentials() != null) {
            state = StateEnum.GUEST;
        } else {
            state = StateEnum.UNKNOWN;
        }
        fireApiStatus(state);
    }

    public void fireApiStatus(StateEnum state) {
        // The current value is replayed to new subscribers, so emitting only on change spares
        // listeners repeated states.
        if (state != states.getValue()) states.onNext(state);
    }

    public StateEnum getLastStatus() {
        return states.getValue();
    }

    public Disposable listenStateUpdate(Consumer<StateEnum> consumer) {
        return states.subscribe(consumer);
    }
}
