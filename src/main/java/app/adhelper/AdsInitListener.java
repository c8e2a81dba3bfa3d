package app.adhelper;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the ads SDK has finished initializing; it only logs it.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // The adapter statuses are not checked; completion is logged whatever they report.
        Log.d("my ads", "MobileAds initialized");
    }
}
