/*
 * Reacts to the device being unlocked by refreshing weather for the default location, but only
 * when notifications are on or a widget is placed. It asks TimeFormatter whether an update is due.
 * If one is due and the home data was updated recently, cached weather is reloaded into the
 * widget; otherwise a fresh fetch is started.
 */
package live.local.weather.forecast.radar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.widget.WidgetUpdater;

import app.locale.TimeFormatter;
import app.locale.HomeWeatherLoader;
import app.locale.WidgetHelper;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.model.Location;

public class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("my receive for user present", "onReceive");
        // The preference defaults to true, so a user who never touched the switch still gets
        // refreshes.
        boolean notificationsEnabled = SharedPrefs.readBoolean(context, "keySwitchNotification", true);
        boolean hasWidget = WidgetHelper.hasWidgetRunning(context);
        final String action = intent.getAction();
        // Other actions delivered to this receiver are ignored, though the preference and widget
        // checks above still run for them.
        if (action.equals("android.intent.action.USER_PRESENT")) {
            Log.d("my receive for user present", "onReceive called");
            if (notificationsEnabled || hasWidget) {
                final Location defLoc = HomeWeatherLoader.loadDefaultLocation(context);
                // With no saved default location, nothing is refreshed.
                if (defLoc != null) {
                    final boolean updateDue = TimeFormatter.isUpdateDue(defLoc, context);
                    if (updateDue) {
                        if (TimeFormatter.isHomeRecentlyUpdated(context)) {
                            Log.d("my receive user present", "refresh widget");
                            WidgetUpdater.loadCachedWeather(context);
                        } else {
                            WidgetUpdater.fetchWeatherAndNotify(context);
                            Log.d("my receive user present", "request weather widget");
                        }
                    } else {
                        Log.d("my receiver userPresent", "no time new weather");
                    }
                }
            }
        }
    }
}
