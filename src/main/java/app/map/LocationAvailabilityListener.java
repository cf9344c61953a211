package app.map;

import io.reactivex.functions.Consumer;

/** Follows whether the user's location is known: the user's marker and the recentre button go with it. */
public class LocationAvailabilityListener implements Consumer<Boolean> {
    public final MapController controller;

    public LocationAvailabilityListener(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Boolean available) {
        controller.locationAvailable = available;
        if (!available) controller.fragment.layersController.setUserLocation(null);
        controller.updateRecenter(false);
    }
}
