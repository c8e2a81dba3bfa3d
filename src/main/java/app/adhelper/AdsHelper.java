package app.adhelper;

import android.app.Activity;
import android.content.Context;

/**
 * The ads state of the running app: the current helper (one per splash start), when the splash
 * ad was last requested, and whether that ad loaded and was shown.
 */
public final class AdsHelper {
    public static AdsHelper instance;
    /** At most one splash ad request per 20 seconds is made against this time. */
    public static long lastRequestTime;
    public static boolean isLoaded;
    /**
     * Set to true only by SplashAdLoadCallback, when the ad appears.
     */
    public static boolean isShown;

    public final Context context;
    public final Activity activity;

    public AdsHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Each new helper replaces the static instance; the last one constructed wins.
        instance = this;
    }
}
