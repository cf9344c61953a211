package app.map;

/** The user's sign-in in progress, as the analytics selection tracker follows it. */
public final class LoginSession {
    private LoginSession() {
    }

    public static void start() {
        AnalyticsTracker.INSTANCE.signInFlow.active = true;
    }

    public static void reset() {
        AnalyticsTracker.INSTANCE.signInFlow.active = false;
    }
}
