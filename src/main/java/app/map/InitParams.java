package app.map;

import android.os.Bundle;

/** What the measurement service is started with: the client's version, the module's, where it is loaded from, and the caller's tag, origin, name and extras. */
public final class InitParams {
    public final long clientVersion;
    public final int moduleVersion;
    public final boolean localModule;
    public final String tag;
    public final String origin;
    public final String name;
    public final Bundle extras;

    public InitParams(long clientVersion, int moduleVersion, boolean localModule, String tag, String origin, String name, Bundle extras) {
        this.clientVersion = clientVersion;
        this.moduleVersion = moduleVersion;
        this.localModule = localModule;
        this.tag = tag;
        this.origin = origin;
        this.name = name;
        this.extras = extras;
    }
}
