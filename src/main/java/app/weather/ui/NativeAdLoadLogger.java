/*
 * Ad listener that logs each native ad load failure's message at error level under the tag "Ads ".
 */
package app.weather.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import android.util.Log;

public final class NativeAdLoadLogger extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.e("Ads ", "NativeAd onAdFailedToLoad: " + error.getMessage());
    }
}
