/*
 * On each broadcast it receives, it queues one run of MyWorker through WorkManager, but only while
 * the notification switch is on; a switch that was never saved counts as on.
 */
package live.local.weather.forecast.radar.receivers;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.MyWorker;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("my receive for service", "onReceive called");
        boolean notificationsEnabled = SharedPrefs.readBoolean(context, "keySwitchNotification", true);
        if (notificationsEnabled) {
            final WorkManager directExecutor = WorkManager.getInstance(context);
            final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            // WorkManager runs the request in the background after onReceive returns, so the
            // receiver never waits for the work to finish.
            directExecutor.enqueue(request);
        }
    }
}
