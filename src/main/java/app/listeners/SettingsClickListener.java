/*
 * Dispatches four clicks by mode. Mode 0 closes the main drawer and opens the privacy policy page
 * in a viewer app. Mode 1 backs out of the widget, notification and icons settings screen. Mode 2
 * handles a refusal in the permission dialog by marking notifications denied and refreshing the
 * settings switches, then dismisses the dialog. Other modes ask the week-weather fragment's host
 * to retry through ForecastCallback.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import dialogs.PermissionDialogFragment;
import app.locale.ForecastCallback;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.SettingsActivity;
import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;
import live.local.weather.forecast.radar.fragment.WeekWeatherFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SettingsClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.closeDrawer();
                String url = "https://weather-app.example/privacy-policy-weather/";

                // Any failure to start the viewer, such as no app handling the link, is ignored,
                // and the click does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                } catch (Exception e) {

                }
                break;
            case 1:
                WidgetNotifIconsSettingsActivity widgetNotifIconsSettingsActivity = (WidgetNotifIconsSettingsActivity) target;
                widgetNotifIconsSettingsActivity.onBackPressed();
                break;
            case 2:
                PermissionDialogFragment ddf = (PermissionDialogFragment) target;
                // Only a SettingsActivity host gets the denied flag and the switch refresh. The
                // dialog is dismissed whatever the host.
                if (ddf.requireActivity() instanceof SettingsActivity) {
                    SettingsActivity settingsActivity = (SettingsActivity) ddf.requireActivity();
                    Log.e("my return switch", "ok");
                    // The flag is static on SettingsActivity and is set before updateSwitches
                    // runs, so the refresh reads the new value.
                    SettingsActivity.notificationDenied = true;
                    settingsActivity.updateSwitches();
                }
                ddf.dismiss();
                break;
            default:
                WeekWeatherFragment f = (WeekWeatherFragment) target;
                androidx.fragment.app.FragmentActivity activity1 = f.activity;
                // Null and hosts without the callback both fail the instanceof test, so the retry
                // is skipped.
                if (activity1 != null && activity1 instanceof ForecastCallback) {
                    ForecastCallback callback = (ForecastCallback) activity1;
                    callback.onRetry();
                }
                break;
        }


    }
}
