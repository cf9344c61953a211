package app.map;

/** Holds on to a measurement client (the measurement SDK is not served). */
public interface ClientReference {
}
