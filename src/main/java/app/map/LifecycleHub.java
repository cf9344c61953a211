package app.map;

import com.melrivio.carshare.sdk.MelrivioSdkManager;

import io.reactivex.Observer;

/**
 * The start-up flow that the splash and offline screens wait on: the SDK's sign-in and downloads, started
 * once, started afresh after a reset, and followed by each callback attached to it.
 */
public final class LifecycleHub {
    public static final LifecycleHub instance = new LifecycleHub();

    private LifecycleHub() {
    }

    /** Forgets a flow that has ended, so that the next prepare runs it again. */
    public void reset() {
        MelrivioSdkManager.Initializer_Mgr.reset();
    }

    public void prepare() {
        MelrivioSdkManager.Initializer_Mgr.start();
    }

    public void attach(Observer<Integer> callback) {
        MelrivioSdkManager.Initializer_Mgr.listenProgressUpdate(callback);
    }
}
