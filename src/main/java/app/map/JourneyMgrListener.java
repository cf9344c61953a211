package app.map;

/** Told when the backend ended the trip by itself (the vehicle was returned to a station). */
public interface JourneyMgrListener {
    void onAutomaticEndTrip();
}
