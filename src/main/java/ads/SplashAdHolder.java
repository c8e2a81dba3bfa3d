package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Holds the splash interstitial from its load until it is shown or dropped.
 */
public final class SplashAdHolder {
    /**
     * Cleared to null once the ad closes, fails to show or fails to load.
     */
    public static InterstitialAd splashAd;

    private SplashAdHolder() {
    }
}
