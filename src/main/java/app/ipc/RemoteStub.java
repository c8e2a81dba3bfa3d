/*
 * The server side of a Binder interface. It registers itself under the given descriptor and routes
 * incoming calls to onTransactExtra, which subclasses override and which returns false by default.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean onTransactExtra(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes up to 16777215 must carry the matching interface token, and enforceInterface
        // rejects the call otherwise. Higher codes go to Binder's own handling first and reach
        // onTransactExtra only if that declines them.
        if (i <= 16777215) {
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, parcel, parcel2, i2)) {
            return true;
        }
        return onTransactExtra(i, parcel, parcel2);
    }
}
