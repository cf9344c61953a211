package app.map;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * What the user selected on the map (a vehicle, possibly to book at once, or a parking), as a
 * stream that the screens follow, with the analytics events of the selections.
 */
public class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static final class Selection {
        public static final int NONE = 0, VEHICLE = 1, PARKING = 2;
        public final String id;
        public final int type;
        public final boolean shouldBeBooked;

        public Selection(String id, int type, boolean shouldBeBooked) {
            this.id = id == null ? "" : id;
            this.type = id == null ? NONE : type;
            this.shouldBeBooked = shouldBeBooked;
        }

        public boolean isVehicle() {
            return type == VEHICLE;
        }

        public boolean isParking() {
            return type == PARKING;
        }

        public boolean isEmpty() {
            return type == NONE;
        }
    }

    /** Whether the user is in the middle of signing in. */
    public static final class SignInFlow {
        public boolean active;
    }

    public final SignInFlow signInFlow = new SignInFlow();
    public final BehaviorSubject<Selection> selections = BehaviorSubject.createDefault(new Selection(null, Selection.NONE, false));
    public Selection currentSelection = selections.getValue();

    private void select(Selection next) {
        currentSelection = next;
        selections.onNext(next);
    }

    public void selectVehicle(String vehicleId) {
        select(new Selection(vehicleId, Selection.VEHICLE, false));
    }

    /** Selects the vehicle; with book, its sheet books it at once. */
    public void selectAndBookVehicle(String vehicleId, boolean book) {
        select(new Selection(vehicleId, Selection.VEHICLE, book));
    }

    public void selectParking(String parkingId) {
        select(new Selection(parkingId, Selection.PARKING, false));
    }

    public void clearSelection() {
        select(new Selection(null, Selection.NONE, false));
    }

    public void reset() {
        signInFlow.active = false;
        clearSelection();
    }

    public Disposable listenSelection(Consumer<Selection> consumer) {
        return selections.subscribe(consumer);
    }

    public void onVehicleSelected(String vehicleType) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("vehicle_type", vehicleType);
        AppUtils.trackAnalyticsEvent("ui_action", "vehicle_selected", parameters);
    }
}
