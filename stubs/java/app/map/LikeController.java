// Stand-in for Facebook's like controller (the served Facebook SDK no longer has it, and Facebook's sign-in service is not rebuilt here).
package app.map;

import android.os.Bundle;

import com.facebook.FacebookRequestError;

import java.util.ArrayList;
import java.util.List;

/**
 * A like button's state (a stand-in: the served Facebook SDK no longer has its like controller, and
 * Facebook's sign-in service is not rebuilt here): whether the object is liked here and on the
 * server, the token that undoes the like, a request under way, a failure, and the events logged.
 * A like change is never published.
 */
public class LikeController {
    public boolean requestInFlight;
    public boolean likedOnServer;
    public boolean isObjectLiked;
    public String unlikeToken;
    public boolean failed;
    public final EventLogger logger = new EventLogger();

    public static void reportFailure(LikeController controller, boolean unliking) {
        controller.failed = true;
    }

    public EventLogger getLogger() {
        return logger;
    }

    public boolean publishLikeChange(boolean liked, Bundle arguments) {
        return false;
    }

    public void updateLikeState(boolean liked) {
        isObjectLiked = liked;
    }

    /** A like or unlike sent in a batch, and its error once answered. */
    public static class LikeRequest {
        public FacebookRequestError error;
    }

    public static class EventLogger {
        public final List<String> events = new ArrayList<>();

        public void logEvent(String name, Double valueToSum, Bundle parameters) {
            events.add(name);
        }
    }
}
