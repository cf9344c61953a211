package app.map;

/** Receives the address that a location lookup found for a position, or null. */
public interface LocationLookupListener {
    void onAddress(String address);
}
