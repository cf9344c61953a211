/*
 * Identifies a remote media session user by package name, pid and uid by wrapping the platform
 * RemoteUserInfo. Both equals and hashCode delegate to the wrapped info, so two wrappers of equal
 * info are interchangeable as map keys.
 */
package app.map;

import android.media.session.MediaSessionManager;

import androidx.core.util.ObjectsCompat;

public final class RemoteUser implements UserInfoSource {
    public final MediaSessionManager.RemoteUserInfo userInfo;

    public RemoteUser(String packageName, int pid, int uid) {
        this.userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof RemoteUser && this.userInfo.equals(((RemoteUser)obj).userInfo);
    }

    @Override
    public int hashCode() {
        // Hashes just the wrapped info, which stays consistent with equals.
        return ObjectsCompat.hash(this.userInfo);
    }

    public RemoteUser(MediaSessionManager.RemoteUserInfo remoteUser) {
        this.userInfo = remoteUser;
    }
}
