package app.map;

/** The schedule-booking SDK's counterpart, started with the others; the app calls nothing else on it. */
public class BookingManager {
    public static final BookingManager INSTANCE = new BookingManager();

    public void init() {
    }
}
