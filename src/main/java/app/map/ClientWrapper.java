package app.map;

public final class ClientWrapper implements ClientReference {
    public final MeasurementClient client;

    public ClientWrapper( MeasurementClient client) {
        this.client=client;
    }
}
