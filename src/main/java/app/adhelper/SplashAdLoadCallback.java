package app.adhelper;

import android.app.Activity;
import android.util.Log;

import ads.SplashAdHolder;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Result of the splash interstitial request: a loaded ad is shown over the splash screen and the
 * launch goes on (nextAction) once it is closed; with no ad the launch goes on at once.
 */
public final class SplashAdLoadCallback extends InterstitialAdLoadCallback {
    public final Runnable nextAction;
    public final Activity activity;

    /**
     * nextAction is called once on each path: load failure, splash gone, ad dismissed or ad
     * failing to show.
     */
    public SplashAdLoadCallback(Runnable nextAction, Activity activity) {
        this.nextAction = nextAction;
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        SplashAdHolder.splashAd = ad;
        // Marked as loaded even when the splash has gone and the ad is then dropped.
        AdsHelper.isLoaded = true;
        // A splash that was left meanwhile shows nothing; the launch goes on without the ad.
        if (activity.isFinishing() || activity.isDestroyed()) {
            SplashAdHolder.splashAd = null;
            nextAction.run();
            return;
        }
        // The callback is attached before show() so that the shown, dismissed and failure events
        // all reach it.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdsHelper.isShown = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before nextAction so the next screen sees no leftover splash ad.
                SplashAdHolder.splashAd = null;
                nextAction.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                SplashAdHolder.splashAd = null;
                nextAction.run();
            }
        });
        ad.show(activity);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.e("Ads ", "Splash onAdFailedToLoad: " + error.getMessage());
        SplashAdHolder.splashAd = null;
        AdsHelper.isLoaded = false;
        nextAction.run();
    }
}
