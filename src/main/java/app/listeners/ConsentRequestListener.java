package app.listeners;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.listeners2.StartupCallback;

import live.local.weather.forecast.radar.activity.SplashActivity;

/**
 * Called once the consent information is up to date: the consent form is shown if one is
 * required, and StartupCallback goes on with the launch when it is closed (or at once when none
 * is needed).
 */
public final class ConsentRequestListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final SplashActivity activity;

    public ConsentRequestListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // StartupCallback is the dismissed listener. UMP calls it with a null error when the form
        // is closed or not needed, and with a FormError when loading or showing fails.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new StartupCallback(activity));
    }
}
