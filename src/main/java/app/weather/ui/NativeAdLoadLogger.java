package app.weather.ui;

import app.ads.AdLoadError;
import app.ads.AdLoadListener;

import android.util.Log;

/**
 * Overrides only the failure callback. It logs under the tag "Ads " with a trailing space.
 */
public final class NativeAdLoadLogger extends AdLoadListener {
    @Override
    public final void onAdLoadFailed(AdLoadError error) {
        Log.e("Ads ", "NativeAd onAdFailedToLoad: " + error.message);
    }
}
