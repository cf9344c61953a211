package app.map;

/** The city that the user looks at; "-1" while none is selected. */
public class SelectedCityStore {
    public static final String NO_CITY = "-1";
    public static final SelectedCityStore INSTANCE = new SelectedCityStore();
    public static final SelectedCityStore instance = INSTANCE;

    private String cityId = NO_CITY;

    public String getCityId() {
        return cityId;
    }

    public void save(String cityId) {
        this.cityId = cityId;
    }
}
