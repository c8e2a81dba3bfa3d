/*
 * Client-side IReviewService that packs launchReviewFlow into a Parcel and sends it over the
 * wrapped IBinder.
 */
package inappreview;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import review.ReviewCallback;

public final class ReviewServiceProxy implements IReviewService, IInterface {
    public final IBinder binder;

    public ReviewServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void launchReviewFlow(String str, Bundle bundle, ReviewCallback callback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        obtain.writeString(str);
        // reading the field makes sure ReviewConstants is initialised
        int flag = ReviewConstants.NONE;
        // The 1 marks a non-null Bundle, as AIDL expects before a written parcelable.
        obtain.writeInt(1);
        bundle.writeToParcel(obtain, 0);
        obtain.writeStrongBinder(callback);
        try {
            // Flag 1 makes the call one-way, so no reply parcel is passed and the call returns
            // without waiting; results arrive through the callback binder. The parcel is recycled
            // even if transact throws.
            this.binder.transact(2, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
