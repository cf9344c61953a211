package app.map;

/** One address that a lookup found. */
public class GeocodeResult {
    public final String address;

    public GeocodeResult(String address) {
        this.address = address;
    }
}
