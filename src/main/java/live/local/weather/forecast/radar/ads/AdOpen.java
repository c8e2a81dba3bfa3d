/*
 * Application class that follows activity callbacks and the process lifecycle to run app-open ads,
 * a once-per-version setup on Android 13+, and foreground and background work. ON_STOP sets a
 * 2-hour deadline and registers a user-present receiver. ON_START unregisters it, stops the
 * service and enqueues LoadWork. It then either restarts at SplashActivity, when the deadline has
 * passed, or shows the cached ad for non-pro users. ON_PAUSE saves in-memory weather and restarts
 * the service. AdOpenLoader keeps a single ad plus loading and showing flags, which it shares with
 * AdLoadCallback and AdDismissCallback.
 */
package live.local.weather.forecast.radar.ads;

import app.compat.CityParser;

import app.listeners.AppState;
import app.listeners.AppLifecycleListener;
import app.listeners.LocationHelper;

import ads.SplashAdHolder;
import ads.PostResumeTask;

import app.dao.AppDatabaseHolder;
import app.dao.WeatherDao;

import app.widget.WidgetUpdater;

import app.locale.NotificationPermissionHelper;
import app.locale.SharedPrefs;
import app.locale.VersionUtil;
import app.locale.WidgetHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.billing.BillingBlock;
import live.local.weather.forecast.radar.db.LoadWork;
import live.local.weather.forecast.radar.receivers.UserPresentReceiver;

public class AdOpen extends BillingBlock implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    public static Intent pendingIntent;
    public static int sessionCount;
    /**
     * Set true at ON_START just before the ad path runs. It is cleared at the next ON_START, and
     * AdDismissCallback clears it 2000 ms after the ad is dismissed.
     */
    public static boolean adShowing = false;
    public Activity currentActivity;
    public CityParser cacheHelper;
    public AdOpenLoader appOpenAdLoader;
    /**
     * Set in onActivityCreated when notification permission is missing. It is used only once, on
     * the next MainActivity resume.
     */
    public boolean pendingAdShow = false;

    /**
     * -1 means no deadline is pending. Otherwise it holds the wall-clock time in milliseconds
     * after which a return to the foreground counts as a long absence.
     */
    public long stopTime = -1; // default value
    public static UserPresentReceiver userPresentReceiver;



    @Override
    public final void onCreate() {
        super.onCreate();

        AppLifecycleListener observer = new AppLifecycleListener();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);

        this.registerActivityLifecycleCallbacks(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        cacheHelper = new CityParser();

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (activity instanceof MainActivity) {

                // The setup block runs only on API 33 (TIRAMISU) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    String currentToken = SharedPrefs.readString(activity, "isUpdate", "");

                    // A non-empty "isUpdate" means setup already ran once. If the stored
                    // version_code matches the installed one, the method returns early, so for
                    // example stored 12 with installed 12 skips setup, while installed 13 runs it
                    // again.
                    if (!Objects.equals(currentToken, "")) {

                        int version_Code = SharedPrefs.readInt(0,AppState.context, "version_code");

                        PackageInfo packageInfo;



                        packageInfo = AppState.context.getPackageManager().getPackageInfo(AppState.context.getPackageName(), 0);
                        int versionCode;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            versionCode = (int) packageInfo.getLongVersionCode();
                        } else {
                            versionCode = packageInfo.versionCode;
                        }

                        Log.d("my version code", String.valueOf(versionCode));

                        if (version_Code == versionCode)
                            return;
                    }

                    // This writes VersionUtil's code only when it differs from the stored value.
                    // The early-return check above compares against the PackageManager value
                    // instead.
                    int version_Code = SharedPrefs.readInt(0,AppState.context, "version_code");

                    if (version_Code != VersionUtil.getVersionCode())
                        SharedPrefs.writeInt(VersionUtil.getVersionCode(),activity,"version_code");

                    // Marks setup as done and turns the notification switch on.
                    SharedPrefs.writeString(activity, "isUpdate", "update");
                    SharedPrefs.writeBoolean(activity,true,"keySwitchNotification");
                    if (!NotificationPermissionHelper.hasNotificationPermission()) {
                        // Counts how many times this path found the permission missing, under the
                        // key "show request".
                        int a = SharedPrefs.readInt(0,activity, "show request");
                        SharedPrefs.writeInt(a+1,activity, "show request");
                        pendingAdShow = true;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions such as the one getPackageInfo can throw pass upward without
            // being wrapped.
            throw rethrow(throwable);
        }

    }

    // Rethrows a checked exception (e.g. from getPackageInfo) unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The declared
        // RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
        // accepts it.
        throw (T) thrown;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (activity != null) {

            // Updated on every start. The ON_START branches use it to decide between the splash
            // restart and the ad.
            currentActivity = activity;

            // While an ad is on screen, neither the loader's activity nor mainActivity is
            // replaced.
            if (appOpenAdLoader != null && !appOpenAdLoader.showing) {
                mainActivity = activity;
                appOpenAdLoader.activity = activity;
            }

        }

    }

    @Override
    public final void onActivityResumed(Activity activity) {

        if (activity != null) {


            // AppState.interData is cleared before the permission flow starts, so later resumes do
            // not run it again.
            if (activity instanceof LocationActivity && AppState.interData) {

                AppState.interData = false;
                LocationActivity locationActivity = (LocationActivity) activity;

                locationActivity.setControlsLoading(true);

                locationActivity.permissionHelper = new LocationHelper(locationActivity, locationActivity);
                // Check for location permission
                locationActivity.permissionHelper.checkLocationPermission();
            }

            if (activity instanceof MainActivity) {

                if (pendingAdShow) {
                    pendingAdShow = false;
                    // The PostResumeTask runs 2000 ms after MainActivity resumes, and only once
                    // for each pendingAdShow that was set.
                    new Handler().postDelayed(new PostResumeTask(0), 2000);
                }
            }
        }

    }

    @Override
    public final void onActivityPaused(Activity activity) {


    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

        if (activity instanceof ProxyBillingActivity) {

        }

    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {

            if (appOpenAdLoader != null) {
                appOpenAdLoader.ad = null;
                appOpenAdLoader = null;
            }

            if (SplashAdHolder.splashAd != null) {
                SplashAdHolder.splashAd = null;
            }

            BillingBlock.mainActivity = null;

        }

        if (event.equals(Lifecycle.Event.ON_STOP)) {
            // 2 × 60 × 60 × 1000 = 7,200,000 ms.
            long CUTOFF_MILLIS = 2 * 60 * 60 * 1000; // 2 hours
            // Example: if the app stops at time T, the deadline is T + 7,200,000. Coming back at T
            // + 3 h passes it, while coming back at T + 1 h does not.
            stopTime = System.currentTimeMillis() + CUTOFF_MILLIS;

                SplashActivity.skipNextSplash = false;

                // Held in a static field so that the ON_START branch can unregister this same
                // instance.
                userPresentReceiver = new UserPresentReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
                registerReceiver(userPresentReceiver, filter);

        }

        if (event.equals(Lifecycle.Event.ON_START)) {
            adShowing = false;
            if (userPresentReceiver != null) {
                unregisterReceiver(userPresentReceiver);
                userPresentReceiver = null;
            }

            // Each return to the foreground stops the background service and enqueues one LoadWork
            // run.
            AppState.stopServiceViaWorker();
            MyService.serviceRunning = false;

            OneTimeWorkRequest heavyWork = new OneTimeWorkRequest.Builder(LoadWork.class).build();
            WorkManager.getInstance(getApplicationContext()).enqueue(heavyWork);



            // 0 when the app was in the background past the cutoff
            int show=1;
            // show becomes 0 only when a deadline exists and has passed. After a first launch with
            // no prior stop, stopTime is -1 and show stays 1.
            if (stopTime != -1 && System.currentTimeMillis() >= stopTime)
                show = 0;


            // Cleared so that each deadline applies only to the return right after its stop.
            stopTime = -1;


            // After a long absence the task restarts at SplashActivity with the "openOp" extra,
            // and the return skips the ad logic below.
            if (show == 0) {
                if (!(currentActivity instanceof SplashActivity)) {
                    if (SplashActivity.skipNextSplash = true) {

                        if (currentActivity != null && (currentActivity instanceof SplashActivity)) {

                        } else {
                            Intent intent = new Intent(this, SplashActivity.class);
                            intent.putExtra("openOp", "true");
                            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                            // FLAG_ACTIVITY_NEW_TASK, which also lets the Application context
                            // start an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            if (currentActivity != null)
                                currentActivity.finishAndRemoveTask();
                        }
                    }
                }
                return;
            }

            // Users with "value_is_pro" set never reach the ad calls.
            if (!SharedPrefs.readBoolean(getApplicationContext(), "value_is_pro", false)) {
                if (!(this.currentActivity instanceof SplashActivity)) {

                    if (appOpenAdLoader != null) {
                        // adShowing is set whenever a loader exists, even when showIfReady ends up
                        // starting a load instead of showing an ad.
                        adShowing = true;
                        AdOpenLoader.showIfReady(appOpenAdLoader, this.currentActivity);
                    }
                }

                // When SplashActivity is in front, the splash ad reference is dropped.
                if (currentActivity instanceof SplashActivity) {
                    if (SplashAdHolder.splashAd != null) {
                        SplashAdHolder.splashAd = null;
                    }
                }
            }
        }

        if (event.equals(Lifecycle.Event.ON_PAUSE)) {
            Context applicationContext = getApplicationContext();
            // An empty in-memory map leaves the stored weather rows untouched.
            if (!AppState.locationWeathers.isEmpty()) {
                try {
                    // Replace the stored weather rows with the current in-memory ones
                    WeatherDao weatherDao = AppDatabaseHolder.getInstance(applicationContext).database.weatherDao();
                    // The delete runs in its own transaction. The finally block always ends that
                    // transaction and returns the statement to the pool, and the insert runs
                    // afterwards outside it.
                    SupportSQLiteStatement statement = weatherDao.deleteAllStatement.acquire();
                    weatherDao.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        weatherDao.database.setTransactionSuccessful();
                    } finally {
                        weatherDao.database.endTransaction();
                        weatherDao.deleteAllStatement.release(statement);
                    }
                    ArrayList list = new ArrayList<>(AppState.locationWeathers.values());
                    AppDatabaseHolder.getInstance(applicationContext).database.weatherDao().insertAll(list);
                } catch (Exception e) {
                    // Errors are swallowed so the pause handling still restarts the service and
                    // refreshes widgets.
                    e.fillInStackTrace();
                }
            }
            AppState.startServiceViaWorker();
            // The widget refresh runs only when at least one widget is present.
            if (WidgetHelper.hasWidgetRunning(AppState.context))
                WidgetUpdater.refreshWeather(AppState.context);

            // For pro users the loader is dropped, so a later ON_START finds no loader and shows
            // nothing.
            if (SharedPrefs.readBoolean(getApplicationContext(), "value_is_pro", false)) {
                if (appOpenAdLoader != null) {
                    appOpenAdLoader = null;
                }
            }
        }

        if (event.equals(Lifecycle.Event.ON_RESUME)) {

        }


    }

    /**
     * Holds one cached app-open ad. loading blocks overlapping requests, showing blocks a second
     * show, and loadTime, in milliseconds, comes from AdLoadCallback.
     */
    public static final class AdOpenLoader {
        public boolean loading;
        public boolean showing;
        public long loadTime;
        public AppOpenAd ad;
        public Activity activity;

        // Shows the cached ad if it is younger than 4 hours, otherwise loads a new one
        public static void showIfReady(AdOpenLoader loader,Activity activity) {

            // With a null activity nothing is loaded or shown.
            if (activity == null)
                return;

            if (!loader.showing) {
                // 4 × 60 × 60 × 1000 = 14,400,000 ms. An ad loaded 5 hours earlier gives
                // 18,000,000, which is at least that, so a new one is requested. Clearing loading
                // first makes that request go out even if an earlier one was still flagged.
                if (loader.ad == null || (new Date()).getTime() - loader.loadTime >= 4 * 60 * 60 * 1000) {
                    loader.loading = false;
                    loader.loadAd(activity);
                } else {
                    AppOpenAd loadedAd = loader.ad;
                    // The dismiss callback is bound to this loader and activity before show.
                    // Dismissal then clears the ad and schedules the next load and the adShowing
                    // reset.
                    loadedAd.setFullScreenContentCallback(new AdDismissCallback(loader, activity));
                    loader.showing = true;
                    // showing is set before show, so another showIfReady call during display does
                    // nothing.
                    loader.ad.show(activity);
                    loader.loading = true;
                }
            }
        }

        public final void loadAd(ContextWrapper contextWrapper) {
            // Nothing happens while a request is in flight, while a fresh ad is cached, or when
            // the context is null.
            if (!this.loading) {
                if (this.ad == null || (new Date()).getTime() - this.loadTime >= 4 * 60 * 60 * 1000) {
                    if (contextWrapper != null) {
                        // loading is set before the asynchronous load starts, and AdLoadCallback
                        // clears it on both success and failure.
                        this.loading = true;
                        AdRequest request = new AdRequest.Builder().build();
                        AdLoadCallback adLoadCallback = new AdLoadCallback(this, contextWrapper);
                        AppOpenAd.load(contextWrapper, "ca-app-pub-0000000000000000/0000000000", request, adLoadCallback);
                        return;
                    }
                    return;
                }
            }
        }
    }
}
