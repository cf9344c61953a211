/*
 * Holds a MeasurementManager so that it can be passed around as a ClientReference.
 */
package app.map;

public final class ClientWrapper implements ClientReference {
    public final MeasurementManager client;

    public ClientWrapper( MeasurementManager client) {
        this.client=client;
    }
}
