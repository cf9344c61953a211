package app.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler whose dispatchMessage is final and only calls the platform implementation, so subclasses
 * can't change dispatch.
 */
public class SafeHandler extends Handler {
    /**
     * The no-argument form binds to the current thread's Looper.
     */
    public SafeHandler() {
    }

    @Override
    final public void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }
}
