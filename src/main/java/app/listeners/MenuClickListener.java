/*
 * Handles menu clicks for three screens, chosen by mode. Mode 0 schedules a delayed action on the
 * main activity, closes its drawer and opens the subscription screen. Mode 1, on the location
 * screen, logs a GPS-button event, hides the keyboard, resets the panel and starts the location
 * permission check. Other modes select the yearly plan on the subscription screen.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.SubscribeInfo;
import app.analytics.Analytics;
import dialogs.DelayedAction;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.model.Location;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public MenuClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        AppCompatActivity target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // The DelayedAction built from 3 and the activity runs 1000 ms later on this
                // thread's looper. By then the subscription screen launch below has already been
                // requested.
                new Handler().postDelayed(new DelayedAction(3, activity), 1000);
                activity.closeDrawer();
                activity.startActivity(new Intent(activity, SubscribeActivity.class));
                break;
            case 1:
                Location location = LocationActivity.currentLocation;
                LocationActivity activity1 = (LocationActivity) target;
                Analytics.logEvent(
                        activity1,
                        "Allow_GPS_Button",
                        "Allow_GPS_Button"
                );
                activity1.inputMethodManager.hideSoftInputFromWindow(
                        activity1.searchInput.getWindowToken(), 0
                );
                activity1.updateDefaultPanel();
                // requestPending is read only after this permission check has run.
                activity1.permissionHelper.checkLocationPermission();
                // On SDK levels above 29 a permission no longer asked for shows the snackbar that
                // leads to the app settings, once per pending request, because the flag is cleared first.
                if (activity1.requestPending && Build.VERSION.SDK_INT > 29) {
                    activity1.requestPending = false;
                    LocationActivity.permissionSnackbar.show();
                }
                break;
            default:
                SubscribeInfo billingSession = SubscribeActivity.billingSession;
                SubscribeActivity info = (SubscribeActivity) target;
                // The plan is passed as the string "year"; SearchClickListener passes "month" the
                // same way.
                info.selectPlan("year");
                break;
        }


    }

}
