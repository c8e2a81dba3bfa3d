package app.listeners2;

import android.util.Log;

import api.status.Listeners;
import api.status.Status2;
import live.local.weather.forecast.radar.activity.SplashActivity;

public final class StartupCallback implements Listeners.StatusListener {
    public final SplashActivity splashActivity;

    public StartupCallback(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final void onResult(Status2 status) {
        SplashActivity splashActivity = this.splashActivity;
        if (status != null) {
            boolean skipNextSplash = SplashActivity.skipNextSplash;
            String errorMsg = status.code + ": " + status.message;
            Log.w("my cns tag", errorMsg);
        }
        if (splashActivity.consentInformation.a()) {
            splashActivity.continueAfterConsent();
        }
    }
}
