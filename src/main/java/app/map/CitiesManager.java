/*
 * Keeps the city list in a BehaviorSubject: getCities reads the latest list, and each subscriber
 * of listenAvailableCities gets the current list at once, then each new one.
 */
package app.map;

import com.melrivio.carshare.sdk.model.vlg.VlgCity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/** The cities that the backend last listed. */
public class CitiesManager {
    private static final CitiesManager INSTANCE = new CitiesManager();

    /**
     * Starts with an empty list, and only new lists are stored, so getCities never returns null.
     */
    private final BehaviorSubject<List<VlgCity>> cities = BehaviorSubject.createDefault(new ArrayList<>());

    public static CitiesManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        cities.onNext(new ArrayList<>());
    }

    public void storeCities(List<VlgCity> list) {
        // Stores a copy, so later changes to the caller's list don't reach the stored one; a null
        // list throws here.
        cities.onNext(new ArrayList<>(list));
    }

    public List<VlgCity> getCities() {
        return cities.getValue();
    }

    public VlgCity getCityFromId(String cityId) {
        for (VlgCity city : getCities()) {
            // The first city with a matching id wins; with no match the result is null.
            if (city.getId().equals(cityId)) return city;
        }
        return null;
    }

    public Disposable listenAvailableCities(Consumer<List<VlgCity>> consumer) {
        return cities.subscribe(consumer);
    }
}
