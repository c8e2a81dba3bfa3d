/*
 * Binder interface with one call that starts the in-app review flow, taking a string, a Bundle and
 * a ReviewCallback.
 */
package inappreview;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import review.ReviewCallback;

public interface IReviewService extends IInterface {
    void launchReviewFlow(String str, Bundle bundle, ReviewCallback callback) throws RemoteException;
}
