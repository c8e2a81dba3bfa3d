/*
 * Handles the temperature status-bar switch. A change made from code is absorbed once by clearing
 * the activity's ignoreSwitchChange flag. A user change is stored first and then handled in one of
 * two ways. It is rejected with a toast when notifications are off in preferences or the API 33+
 * permission is missing. Otherwise it is applied by restarting the background service so that the
 * service reads the new value.
 */
package app.listeners2;

import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.locale.NotificationPermissionHelper;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.activity.SettingsActivity;

public final class TempStatusBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public TempStatusBarSwitchListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsActivity activity = this.settingsActivity;
        if (activity.ignoreSwitchChange) {
            activity.ignoreSwitchChange = false;
        } else {
            SharedPrefs.writeBoolean(activity, isChecked, "keySwitchTempStatusBar");
            // The new value is written before this check, so a rejected change still stays in
            // preferences.
            if (!SharedPrefs.readBoolean(activity, "keySwitchNotification", true) && !activity.ignoreSwitchChange) {
                Toast.makeText(activity, 2131886689, Toast.LENGTH_LONG).show();
                return;
            }

            if (Build.VERSION.SDK_INT >= 33 && !NotificationPermissionHelper.hasNotificationPermission()) {
               // Without the permission, the change is copied onto the notification switch, which
               // fires that switch's own change listener if its state differs.
               activity.notificationSwitch.setChecked(isChecked);
                Toast.makeText(activity, 2131886689, Toast.LENGTH_LONG).show();
            } else {
              activity.updateTempStatusBarSwitch();
                // restart the service so it picks up the new setting
                if (MyService.serviceRunning) {
                   activity.stopService(new Intent(activity, MyService.class));
                    MyService.serviceRunning = false;
                }
                Intent intent = new Intent(activity, MyService.class);
                activity.startService(intent);
            }
        }
    }
}
