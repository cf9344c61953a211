/*
 * Keeps the latest parking list of one city in a process-wide subject, with the id of the city it
 * belongs to, and answers lookups by parking, vehicle or service id against that list.
 * storeParkings and init replace the list; subscribers to listenParkings receive the current list
 * at once and then each replacement.
 */
package app.map;

import com.melrivio.carshare.sdk.model.vlg.VlgParking;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/** The parkings of the city on the map, with the vehicles parked in them. */
public class ParkingsManager {
    private static final ParkingsManager INSTANCE = new ParkingsManager();

    /**
     * Starting with an empty list lets the lookups below find nothing, rather than fail, before
     * the first store.
     */
    private final BehaviorSubject<List<VlgParking>> parkings = BehaviorSubject.createDefault(new ArrayList<>());
    private String cityId;

    public static ParkingsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        cityId = null;
        parkings.onNext(new ArrayList<>());
    }

    public void storeParkings(String cityId, List<VlgParking> list) {
        this.cityId = cityId;
        // Copies the list, so later changes to the caller's list do not reach subscribers or
        // lookups.
        parkings.onNext(new ArrayList<>(list));
    }

    /** Whether the parkings held are those of this city. */
    public boolean isParkingAlreadyUpdated(String cityId) {
        return cityId != null && cityId.equals(this.cityId);
    }

    public Disposable listenParkings(Consumer<List<VlgParking>> consumer) {
        return parkings.subscribe(consumer);
    }

    public VlgParking getParkingFromId(String parkingId) {
        for (VlgParking parking : parkings.getValue()) {
            if (parking.getId().equals(parkingId)) return parking;
        }
        return null;
    }

    public VlgParking getParkingFromVehicleId(String vehicleId) {
        for (VlgParking parking : parkings.getValue()) {
            // Parkings without a vehicle list are passed over, and the first parking that holds
            // the vehicle wins.
            if (parking.getVehicleIds() != null && parking.getVehicleIds().contains(vehicleId)) return parking;
        }
        return null;
    }

    public boolean containsVehicle(String vehicleId) {
        return getParkingFromVehicleId(vehicleId) != null;
    }

    public List<VlgParking> getParkingsFromServiceId(String serviceId) {
        List<VlgParking> found = new ArrayList<>();
        for (VlgParking parking : parkings.getValue()) {
            // Comparing from serviceId means it must not be null; parkings with no service id
            // simply don't match.
            if (serviceId.equals(parking.getServiceId())) found.add(parking);
        }
        return found;
    }
}
