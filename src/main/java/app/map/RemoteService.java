/*
 * Interface for a Binder-based remote service. It adds no methods.
 */
package app.map;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
