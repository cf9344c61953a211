package app.map;

import com.melrivio.carshare.sdk.model.vlg.VlgEnergyTypeEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgFilter;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/** The filters that the user chose, and the free vehicles that pass them. */
public class VehiclesFilterManager {
    private static final VehiclesFilterManager INSTANCE = new VehiclesFilterManager();

    private final BehaviorSubject<VlgFilter> filters = BehaviorSubject.createDefault(new VlgFilter());
    private List<VlgVehicle> lastVehicles = new ArrayList<>();

    public static VehiclesFilterManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        filters.onNext(new VlgFilter());
    }

    public VlgFilter getSelectedFilters() {
        return filters.getValue();
    }

    public void setSelectedFilters(VlgFilter filter) {
        filters.onNext(filter.clone());
    }

    private void change(java.util.function.Consumer<VlgFilter> edit) {
        VlgFilter filter = getSelectedFilters().clone();
        edit.accept(filter);
        filters.onNext(filter);
    }

    public void applyEnergyLevel(int minEnergyLevel) {
        change(filter -> filter.setMinEnergyLevel(minEnergyLevel));
    }

    public void applySeats(int minSeats) {
        change(filter -> filter.setMinSeats(minSeats));
    }

    public void applyEnergyType(VlgEnergyTypeEnum... energyTypes) {
        change(filter -> {
            filter.getEnergyTypes().clear();
            filter.getEnergyTypes().addAll(Arrays.asList(energyTypes));
        });
    }

    public void applyModels(VlgVehicleModel... models) {
        change(filter -> {
            filter.getModelsId().clear();
            for (VlgVehicleModel model : models) filter.getModelsId().add(model.getId());
        });
    }

    public void applyOptions(VlgVehicleOption... options) {
        change(filter -> {
            filter.getOptionsId().clear();
            for (VlgVehicleOption option : options) filter.getOptionsId().add(option.getId());
        });
    }

    /** How many filters restrict the vehicles. */
    public static int activeFilters(VlgFilter filter) {
        int active = filter.getMinEnergyLevel() > 0 ? 1 : 0;
        if (filter.getMinSeats() > 0) active++;
        if (!filter.getEnergyTypes().isEmpty()) active++;
        if (!filter.getModelsId().isEmpty()) active++;
        if (!filter.getOptionsId().isEmpty()) active++;
        return active;
    }

    public static boolean passes(VlgFilter filter, VlgVehicle vehicle) {
        VlgVehicleModel model = vehicle.getModel();
        if (vehicle.getEnergyLevel() != null && vehicle.getEnergyLevel() < filter.getMinEnergyLevel()) return false;
        if (model.getSeats() != null && model.getSeats() < filter.getMinSeats()) return false;
        if (!filter.getEnergyTypes().isEmpty() && !filter.getEnergyTypes().contains(model.getEnergyType())) return false;
        if (!filter.getModelsId().isEmpty() && !filter.getModelsId().contains(model.getId())) return false;
        for (Integer optionId : filter.getOptionsId()) {
            boolean found = false;
            for (VlgVehicleOption option : vehicle.getOptions()) found |= option.getId().equals(optionId);
            if (!found) return false;
        }
        return true;
    }

    private Observable<List<VlgVehicle>> filteredVehicles() {
        return Observable.<List<VlgVehicle>>create(emitter -> emitter.setDisposable(
                VehiclesManager.getInstance().listenAvailableVehicles(emitter::onNext)))
                .switchMap(vehicles -> filters.map(filter -> {
                    List<VlgVehicle> passing = new ArrayList<>();
                    for (VlgVehicle vehicle : vehicles) {
                        if (passes(filter, vehicle)) passing.add(vehicle);
                    }
                    lastVehicles = passing;
                    return passing;
                }));
    }

    public List<VlgVehicle> getLastVehiclesList() {
        return lastVehicles;
    }

    public Disposable listenFilteredVehicles(Consumer<List<VlgVehicle>> consumer) {
        return filteredVehicles().subscribe(consumer);
    }

    public Disposable listenFilteredVehiclesCount(Consumer<Integer> consumer) {
        return filteredVehicles().map(List::size).subscribe(consumer);
    }

    public Disposable listenActiveFiltersNumber(Consumer<Integer> consumer) {
        return filters.map(VehiclesFilterManager::activeFilters).subscribe(consumer);
    }
}
