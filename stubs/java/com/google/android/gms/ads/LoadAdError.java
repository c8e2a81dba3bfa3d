/* Stand-in for the Google Mobile Ads SDK (outside service): ads never load here. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Posts onAdFailedToLoad(no fill) on the main thread, as the SDK answers asynchronously. */
    public static void failLater(Runnable failure) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(failure);
    }
}
