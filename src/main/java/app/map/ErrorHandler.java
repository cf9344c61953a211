package app.map;

import io.reactivex.functions.Consumer;

/** Hands an error that a background job ended with to the app's error handler. */
public final class ErrorHandler {
    public static final Consumer<Throwable> INSTANCE = AppUtils::reportUndeliverable;

    private ErrorHandler() {
    }
}
