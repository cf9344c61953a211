/*
 * Keeps one shared list of home zones and finds the first zone whose service id matches.
 */
package app.map;

import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;

import java.util.ArrayList;
import java.util.List;

/** The home zones that the backend last listed, one per service. */
public class HomeZonesManager {
    private static final HomeZonesManager INSTANCE = new HomeZonesManager();

    private List<VlgHomeZone> homeZones = new ArrayList<>();

    public static HomeZonesManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        homeZones = new ArrayList<>();
    }

    public void storeHomeZones(List<VlgHomeZone> list) {
        // Copies the list, so later changes to the caller's list don't reach the store.
        homeZones = new ArrayList<>(list);
    }

    public VlgHomeZone getHomezoneFromServiceId(String serviceId) {
        for (VlgHomeZone zone : homeZones) {
            if (zone.getServiceId().equals(serviceId)) return zone;
        }
        // Null when no zone matches, which is every lookup after init() empties the list.
        return null;
    }
}
