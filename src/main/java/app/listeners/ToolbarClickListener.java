/*
 * Handles toolbar clicks by mode. Mode 0 starts a location permission check in the main activity,
 * at most once while pendingRefresh stays set. Mode 1 resets the location screen's default panel.
 * Mode 2 opens the store's subscription management page. Other modes forward the click to the day
 * info fragment's info button.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helpers.SubscribeInfo;
import app.analytics.Analytics;
import app.logging.ErrorLogger;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.fragment.WeatherDayBaseInfoFragment;
import live.local.weather.forecast.radar.model.Location;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ToolbarClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // The first tap sets pendingRefresh and starts the check. Later taps do nothing
                // until the flag is cleared.
                if (!activity.pendingRefresh) {
                    activity.pendingRefresh = true;
                    Analytics.logEvent(
                            activity,
                            "Allow_GPS_Button",
                            "Allow_GPS_Button"
                    );

                    // A new LocationHelper is built on each accepted tap, with the activity passed
                    // as both arguments. It replaces any earlier helper stored on the activity.
                    activity.locationHelper = new LocationHelper(activity, activity);
                    activity.locationHelper.checkLocationPermission();
                }
                break;
            case 1:
                Location location = LocationActivity.currentLocation;
                LocationActivity location1 = (LocationActivity) target;
                location1.updateDefaultPanel();
                break;
            case 2:
                SubscribeInfo billingSession = SubscribeActivity.billingSession;
                SubscribeActivity subscribeActivity = (SubscribeActivity) target;
                subscribeActivity.getClass();
                // A failure to open the page is logged through ErrorLogger instead of escaping the
                // click handler.
                try {
                    String url = "https://play.google.com/store/account/subscriptions";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    subscribeActivity.startActivity(i);
                } catch (Exception e) {
                    ErrorLogger.log(e, "my subscribe err1");
                }
                break;
            // performClick reuses the info button's listener, so both controls act the same.
            default:
                ((WeatherDayBaseInfoFragment) target).infoButton.performClick();
                break;
        }


    }
}
