/*
 * The client side of a Binder interface. obtainRequestParcel starts a request stamped with the
 * interface descriptor, and transactRemote sends it and returns the reply. Callers fill the
 * request between the two calls and must recycle the returned reply; transactRemote recycles the
 * request itself in its finally block.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteInterfaceProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    public final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel transactRemote(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            // readException rethrows an exception that the remote side wrote into the reply.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // On a RuntimeException the reply is recycled before the exception propagates, so
            // callers never receive a reply on that path.
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
