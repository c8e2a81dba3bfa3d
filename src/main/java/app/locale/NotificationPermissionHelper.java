/*
 * Manages the notification permission and the foreground weather service, and acts only on Android
 * 13 or newer; older versions leave both untouched. Without the permission it asks the system
 * twice, counting attempts in the "show request" preference, and from then on shows
 * PermissionDialogFragment instead. With the permission, the boolean argument decides whether
 * MyService is stopped and its notifications cleared, or started in the foreground, and the choice
 * is stored under "keySwitchNotification".
 */
package app.locale;

import app.listeners.AppState;
import app.logging.ErrorLogger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import dialogs.PermissionDialogFragment;

import live.local.weather.forecast.radar.MyService;

public final class NotificationPermissionHelper {

    public static boolean hasNotificationPermission() {
        // Checks against AppState.context rather than an activity, so that shared context has to
        // be set before this runs.
        final int returnVal = ContextCompat.checkSelfPermission(AppState.context, Manifest.permission.POST_NOTIFICATIONS);
        Log.d("my perm notif", "is " + returnVal + "***" + PackageManager.PERMISSION_GRANTED);
        return returnVal == PackageManager.PERMISSION_GRANTED;
    }

    public static void updateNotificationService(Activity a, boolean _updateNotification) {
        Log.d("my version34", "start___" + _updateNotification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasNotificationPermission()) {
                // no permission
                // check requests count
                int show_request = SharedPrefs.readInt(0, a, "show request");
                // Example: on the first call the count is 0, so the system is asked and 1 is
                // stored; the second call stores 2; from the third call on the dialog is shown
                // instead.
                if (show_request >= 2) {
                    try {
                        final DialogFragment permissionDialog = new PermissionDialogFragment();
                        permissionDialog.setCancelable(false);
                        // The cast needs a FragmentActivity; any other activity, or a failed show,
                        // lands in the empty catch and nothing appears.
                        permissionDialog.show(((FragmentActivity) a).getSupportFragmentManager(), "");
                    } catch (Exception ignored) {
                    }
                } else {
                    // The answer arrives later through the activity's permission-result callback
                    // under request code 444, so this call neither starts nor stops the service.
                    ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 444);
                    show_request += 1;
                    SharedPrefs.writeInt(show_request, a, "show request");
                }
            } else {
                if (!_updateNotification) {
                    // if the switch has false, stop the service
                    try {
                        Log.d("my version34", "stop service!!");
                        final Intent updateIntent = new Intent();
                        updateIntent.setClass(AppState.context, MyService.class);
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        AppState.context.stopService(updateIntent);
                        // The static flag is cleared here because stopService alone does not
                        // change it.
                        MyService.serviceRunning = false;
                        SharedPrefs.writeBoolean(AppState.context, false, "keySwitchNotification");

                        // remove notifications left by the stopped service
                        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppState.context);
                        // Clears every notification the app has posted, not only the service's
                        // own.
                        notificationManagerCompat.cancelAll();
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        Log.d("my switch notif", "is true");
                        SharedPrefs.writeBoolean(a, true, "keySwitchNotification");
                        final Intent service = new Intent(a, MyService.class);
                        // A service started this way must call startForeground soon after or the
                        // system stops it; start failures are logged, not rethrown.
                        ContextCompat.startForegroundService(a, service);
                    } catch (Exception e) {
                        ErrorLogger.log(e, "my start serv err");
                    }
                }
            }
        }
    }
}
