package app.map;

/** The schedule-booking SDK's counterpart, started with the others; the app calls nothing else on it. */
public class StationManager {
    public static final StationManager INSTANCE = new StationManager();

    public void init() {
    }
}
