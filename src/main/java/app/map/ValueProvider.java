package app.map;

/** Reads one value of the app from its context, as a text (the served Firebase has no such extractor yet). */
public interface ValueProvider {
    String getTargetSdk(Object context);
}
