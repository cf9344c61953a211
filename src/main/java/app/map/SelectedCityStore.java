package app.map;

import java.util.Objects;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The city on the map. A selection (one city, or all of them) goes to the map, which shows it and
 * then saves the city it shows ("-1" for none): the saved city is kept in the SDK's preferences and
 * streamed to the screens that follow it.
 */
public class SelectedCityStore {
    public static final String NO_CITY = "-1";
    public static final SelectedCityStore INSTANCE = new SelectedCityStore();

    /** What the map is asked to show. */
    public static final class CitySelection {
        public final boolean allCities;
        public final String cityId;

        public CitySelection(boolean allCities, String cityId) {
            this.allCities = allCities;
            this.cityId = cityId;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof CitySelection && ((CitySelection) other).allCities == allCities
                    && ((CitySelection) other).cityId.equals(cityId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(allCities, cityId);
        }
    }

    /** The city that the map shows now; unselected when it shows none. */
    public static final class CityUpdate {
        public final String cityId;
        public final boolean unselected;

        public CityUpdate(String cityId) {
            this.cityId = cityId;
            this.unselected = NO_CITY.equals(cityId);
        }
    }

    public final BehaviorSubject<CitySelection> selections = BehaviorSubject.create();
    public final BehaviorSubject<String> cityIds = BehaviorSubject.create();
    public final BehaviorSubject<CityUpdate> cityUpdates = BehaviorSubject.create();
    public CityUpdate lastUpdate;

    public String getCityId() {
        String cityId = AppUtils.getCurrentCityId();
        return cityId.isEmpty() ? NO_CITY : cityId;
    }

    public void selectCity(String cityId) {
        selections.onNext(new CitySelection(false, cityId));
    }

    public void showAllCities() {
        selections.onNext(new CitySelection(true, NO_CITY));
    }

    public boolean isAllCitiesShown() {
        return selections.getValue() != null && selections.getValue().allCities;
    }

    public void save(String cityId) {
        AppUtils.prefs.edit().putString(AppUtils.CURRENT_CITY_ID_KEY, cityId).apply();
        lastUpdate = new CityUpdate(cityId);
        cityIds.onNext(cityId);
        cityUpdates.onNext(lastUpdate);
    }

    /** Tells the screens again about the saved city: a new update, so that it passes their repeat filter. */
    public void refresh() {
        if (lastUpdate != null) cityUpdates.onNext(lastUpdate = new CityUpdate(lastUpdate.cityId));
    }
}
