/*
 * Binder base that registers itself under the descriptor given at construction. onTransact lets
 * Binder answer system transaction codes and requires call codes to carry this descriptor's
 * interface token. Anything Binder did not handle then goes to handleTransaction.
 */
package app.map;

import android.os.RemoteException;

public class CallbackBinderStub extends android.os.Binder implements android.os.IInterface {

    public CallbackBinderStub(java.lang.String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        boolean result = false;
        if (code > LAST_CALL_TRANSACTION) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the parcel's interface token does not
            // match the registered descriptor.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        if (result) return true;

        return handleTransaction(code, data, reply, flags);
    }

    public boolean handleTransaction(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    public android.os.IBinder asBinder() {
        return this;
    }
}
