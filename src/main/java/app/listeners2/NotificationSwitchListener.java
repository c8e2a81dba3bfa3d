/*
 * Reacts to the notification switch on the settings screen. Below API 33 it stores the choice,
 * refreshes the temperature status-bar switch and starts or stops the background service directly,
 * and it clears every posted notification when the switch is turned off. From API 33 it hands the
 * change to the permission helper. The activity's ignoreSwitchChange flag and the shared
 * notificationDenied flag decide whether that change is acted on.
 */
package app.listeners2;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.widget.CompoundButton;

import app.locale.NotificationPermissionHelper;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.activity.SettingsActivity;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public NotificationSwitchListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean notificationDenied = SettingsActivity.notificationDenied;
        SettingsActivity activity = this.settingsActivity;
        Object service;
        // Posting notifications needs a runtime permission from API 33, so only older versions
        // skip the permission checks.
        if (Build.VERSION.SDK_INT < 33) {
            SharedPrefs.writeBoolean(activity, isChecked, "keySwitchNotification");
           activity.updateTempStatusBarSwitch();

            try {
                if (!isChecked) {
                    // The serviceRunning flag prevents stopping a service that was never started,
                    // and each start and stop here keeps the flag in step.
                    if (MyService.serviceRunning) {
                        activity.stopService(new Intent(activity, MyService.class));
                        MyService.serviceRunning = false;
                    }


                    service = activity.getSystemService("notification");

                    ((NotificationManager) service).cancelAll();
                } else {
                    Intent intent = new Intent(activity, MyService.class);
                    activity.startService(intent);
                    MyService.serviceRunning = true;
                }
            } catch (Exception ignored) {
            }
        } else if (NotificationPermissionHelper.hasNotificationPermission()) {
            activity.ignoreSwitchChange = false;
            NotificationPermissionHelper.updateNotificationService(activity, isChecked);
        } else if (activity.ignoreSwitchChange) {
            // the switch was changed from code; nothing to do
        } else if (SettingsActivity.notificationDenied) {
            // A denial consumes this one callback: the flag is reset and the service is left as it
            // was.
            SettingsActivity.notificationDenied = false;
        } else {
            NotificationPermissionHelper.updateNotificationService(activity, isChecked);
        }
    }
}
