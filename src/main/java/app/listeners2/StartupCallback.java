/*
 * Runs after the consent form closes. It logs any form error with its code and message, then
 * starts ads only if the consent information now allows ad requests.
 */
package app.listeners2;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import live.local.weather.forecast.radar.activity.SplashActivity;

public final class StartupCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final SplashActivity splashActivity;

    public StartupCallback(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError status) {
        SplashActivity splashActivity = this.splashActivity;
        if (status != null) {
            boolean skipNextSplash = SplashActivity.skipNextSplash;
            String errorMsg = status.getErrorCode() + ": " + status.getMessage();
            Log.w("my cns tag", errorMsg);
        }
        // An error does not skip this check, so ads can still start when the consent already
        // allows it.
        if (splashActivity.consentInformation.canRequestAds()) {
            splashActivity.startAds();
        }
    }
}
