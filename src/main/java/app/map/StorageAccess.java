package app.map;

import android.os.Environment;

import java.io.File;

/** Whether the app's storage can't be read yet, as before the user first unlocks the device. */
public final class StorageAccess {
    private StorageAccess() {
    }

    public static boolean isUnavailable() {
        File data = Environment.getDataDirectory();
        return data == null || !data.exists();
    }
}
