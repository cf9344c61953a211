package app.map;

import android.content.Context;

/** The schedule-booking SDK's counterpart, started with the others; the app calls nothing else on it. */
public class BookingInitializer {
    public static final BookingInitializer INSTANCE = new BookingInitializer();

    public void init(Context context) {
    }
}
