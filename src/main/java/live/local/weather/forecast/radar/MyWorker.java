/*
 * Starts MyService from background work so its weather notification stays up. doWork returns
 * without action when the keyguard is locked, no network is available or the notification switch
 * is off. Otherwise, when a home update is due or MyService.serviceRunning is false, it starts the
 * service: below API 33 as a foreground service, and from API 33 by binding to it and calling
 * onStartCommand on the instance through LocalBinder. Every path returns success, so WorkManager
 * never retries a run.
 */
package live.local.weather.forecast.radar;

import app.helpers.NetworkUtil;

import app.listeners.AppState;

import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.locale.WidgetHelper;

import androidx.core.content.ContextCompat;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    /**
     * Context from WorkManager, used for system services, preferences and starting or binding the
     * service.
     */
    public final Context context;

    public MyWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Log.d("MyWorker", "starting service from doWork");

        // Each early exit still returns success, so a skipped run counts as done and is not
        // retried.
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
            Log.i("myWorker", "Phone is locked, skip task");
            return ListenableWorker.Result.success();
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Log.i("myWorker", "Phone is locked, skip task");
            return ListenableWorker.Result.success();
        }

        // Same key and default of true that MyService.onStartCommand reads; with it off no start
        // is attempted.
        boolean keySwitchNotification = SharedPrefs.readBoolean(context, "keySwitchNotification", true);
        if (!keySwitchNotification){
            Log.i("MyWorker", "Notifications are disabled, skip task");
            return ListenableWorker.Result.success();
        }
        try {
            // Runs when a home update is due or when the service is not marked running.
            if (WidgetHelper.isHomeUpdateDue(context) || !MyService.serviceRunning) {
                Log.d("MyWorker", "starting intent do work");
                if (!AppState.SERVICE){
                    AppState.SERVICE = true;
                }
                Intent forecastIntent = new Intent(context, MyService.class);
                try {
                    Log.d("MyWorker", "startForegroundService do work");
                    // 33 is API level TIRAMISU, the same level from which MyService checks
                    // POST_NOTIFICATIONS.
                    if (Build.VERSION.SDK_INT < 33) {
                        ContextCompat.startForegroundService(context, forecastIntent);
                    } else {
                        Intent intent = new Intent(context, MyService.class);
                        Log.d("MyWorker", "start bind service");
                        ServiceConnection connection = new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                if (service instanceof MyService.LocalBinder){
                                    Log.d("MyWorker", "service connected");
                                    MyService myService = ((MyService.LocalBinder) service).getService();
                                    if (myService != null) {
                                        // onStartCommand is called directly with flags 1 and start
                                        // id 999, so the service runs its notification and refresh
                                        // steps while started only through this binding.
                                        myService.onStartCommand(intent,1,999);
                                    }
                                }
                                // The binding is kept: a service that was only bound is
                                // destroyed at the unbind, foreground or not.
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {

                            }

                        };

                        // BIND_AUTO_CREATE creates the service if needed, so onCreate registers
                        // the channel and sets serviceRunning before onServiceConnected calls
                        // onStartCommand.
                        context.bindService(forecastIntent, connection, Context.BIND_AUTO_CREATE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();

    }

}
