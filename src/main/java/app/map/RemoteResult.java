package app.map;

import android.os.Bundle;

/** What a remote call hands back to its callback: a status code and its data (the library it comes from is not known). */
public final class RemoteResult {
    public final int statusCode;
    public final Bundle data;

    public RemoteResult(int statusCode, Bundle data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
