package app.map;

/** The schedule-booking SDK's counterpart, started with the others; the app calls nothing else on it. */
public class VehicleModelManager {
    public static final VehicleModelManager INSTANCE = new VehicleModelManager();

    public void init() {
    }
}
