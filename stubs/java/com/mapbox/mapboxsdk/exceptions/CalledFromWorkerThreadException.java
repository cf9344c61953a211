// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.exceptions;

/** Thrown when a map call that belongs to the main thread comes from another one. */
public class CalledFromWorkerThreadException extends RuntimeException {
    public CalledFromWorkerThreadException(String message) {
        super(message);
    }
}
