package app.map;

import java.util.List;

/** An address lookup's answer: its status ("Ok" when found) and the addresses found. */
public class GeocodeResponse {
    public final String status;
    public final List<GeocodeResult> results;

    public GeocodeResponse(String status, List<GeocodeResult> results) {
        this.status = status;
        this.results = results;
    }
}
