/*
 * Client side of a Binder interface for a custom tabs service. Proxy wraps a remote IBinder and
 * turns each call into a synchronous transaction. Each call writes the interface token, marshals
 * the arguments and sends a transaction code. It then rethrows any exception the remote side
 * reported and reads an int reply, where any nonzero value means true. The remote side must expect
 * the same descriptor string and the same argument layout for each code, or calls fail or misread.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import r.b_2;

public interface ICustomTabsService extends IInterface {
    abstract class Stub extends Binder implements ICustomTabsService {

        public static final int DEFAULT_RESULT;

        static {
            DEFAULT_RESULT = 0;
        }

        public static final class Proxy implements ICustomTabsService {
            /**
             * Every call dereferences this binder, so it must be assigned before any method of the
             * proxy is used.
             */
            public IBinder remote;

            @Override

            public final boolean warmup() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // warmup declares no argument, but a zero long is still sent, so the
                    // receiver's layout for this code has to account for it.
                    data.writeLong(0);
                    // a failed transaction only reads the default result; the reply is still parsed
                    if (!remote.transact(2, data, reply, 0)) {
                        int defaultResult = Stub.DEFAULT_RESULT;
                    }
                    // readException must run before the result is read, because a reported remote
                    // exception sits at the start of the reply.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override

            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final boolean newSession( b_2 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback);
                    if (!remote.transact(3, data, reply, 0)) {
                        int defaultResult = Stub.DEFAULT_RESULT;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean mayLaunchUrl( b_2 callback,  Uri url, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback);
                    // Each nullable parcelable is preceded by a presence flag: 1 followed by the
                    // data, or a lone 0, so the receiver can tell null apart.
                    if (url != null) {
                        data.writeInt(1);
                        url.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null typed list is written as a length of -1, which the receiver reads
                    // back as null.
                    data.writeTypedList(null);
                    if (!remote.transact(4, data, reply, 0)) {
                        int defaultResult = Stub.DEFAULT_RESULT;
                    }
                    reply.readException();
                    boolean z = reply.readInt() != 0;
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean warmup() throws RemoteException;


    boolean newSession( b_2 c) throws RemoteException;

    boolean mayLaunchUrl( b_2 sessionToken, Uri url, Bundle extras) throws RemoteException;
}
