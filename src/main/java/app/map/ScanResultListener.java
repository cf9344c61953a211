package app.map;

/** Receives what the scanner read: the id of the free vehicle that the code names, or no match. */
public interface ScanResultListener {
    void onCodeMatched(String vehicleId);

    void onCodeNotMatched();
}
