/*
 * Binder-based interface for delivering a result to a remote party and releasing it. Either call
 * may throw RemoteException.
 */
package app.map;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
    void deliver(RemoteResult result) throws RemoteException;

    void release() throws RemoteException;
}
