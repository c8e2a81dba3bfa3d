/*
 * Loads forecast data for the default saved location, either from an in-memory cache or from an
 * asynchronous network call, and keeps it in the static latestWeather. That data then goes to
 * seven widget types and a notification service. refreshWeather and fetchWeatherAndNotify both
 * write the response's local time back onto the saved location and store the result before
 * touching any widget. Widgets are reached in two ways: updateAppWidgets redraws each placed
 * instance directly, and pushWidgetUpdates sends one update broadcast per type. In both paths a
 * type is touched only when its widget_run_N preference is true. All state is static, so every
 * caller shares one latestWeather and one pair of guard flags.
 */
package app.widget;

import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.listeners.AppState;

import app.locale.RefreshFlagResetTimer;
import app.locale.HomeWeatherLoader;
import app.locale.LocaleUtils;
import app.locale.ObjectUtils;
import app.locale.ServiceStarter;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.locale.WidgetHelper;

import api.ApiClient;

import dialogs.DelayedAction;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.MyWorker;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_1;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_2;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_3;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_4;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_5;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_6;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_7;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public final class WidgetUpdater {

    /**
     * Guard so that only one refreshWeather call proceeds at a time. It is set before any work is
     * done, and this class clears it only in the failure callback.
     */
    public static boolean refreshInProgress;
    /**
     * Last forecast taken from the cache or the network. It is null until a load assigns it, and
     * it is copied into widget classes and update broadcasts.
     */
    public static WeatherApiForecastData latestWeather;
    /**
     * Set by the first failed fetchWeatherAndNotify call. This class never clears it, so it posts
     * at most one delayed action over the process lifetime.
     */
    public static boolean retryScheduled;

    public static void refreshWeather(final Context context) {
        // Prevent duplicate API calls
        if (refreshInProgress) return;

        refreshInProgress = true;

        // Started before the try block, so it runs even when a later step returns early or throws.
        new RefreshFlagResetTimer(6000, 3000).start();
        try {
            final Location location = HomeWeatherLoader.loadDefaultLocation(context);
            if (location == null) {
                return;
            }

            // The same key indexes AppState.locationWeathers and is sent as the location argument
            // of the forecast request.
            String locationKey = ObjectUtils.locationKey(location);

            // 1) Use cache if available and still fresh
            if (AppState.locationWeathers.containsKey(locationKey)) {
                WeatherApiForecastData cached = AppState.locationWeathers.get(locationKey);
                if (cached != null) {
                    // The cache wins when no update is due, or when the home screen refreshed
                    // recently even though an update is due. For example, with an update due and a
                    // recent home refresh, the check is !true || true, which is true, so the cache
                    // is used.
                    boolean useCache = !TimeFormatter.isUpdateDue(location, context) || TimeFormatter.isHomeRecentlyUpdated(context);
                    if (useCache) {
                        latestWeather = cached;
                        updateAppWidgets(context);
                        return;
                    }
                }
            } else {

                // With no cache entry and a recent home refresh, the home loader is asked to
                // reload instead of calling the API here, and no widget is redrawn in this call.
                if (TimeFormatter.isHomeRecentlyUpdated(context)) {
                    HomeWeatherLoader.refreshHomeWeather(context);
                    return;
                }
            }

            // 2) Fetch new data from API
            ApiClient apiClient = ApiClient.getInstance();

            // This point is reached in three cases: the cached entry is null, the entry is stale
            // and the home screen has not refreshed recently, or there is no entry and no recent
            // home refresh. The app's selected language is passed as the last request argument.
            String lang = LocaleUtils.getSelectedLanguage(context);

            Call<WeatherApiForecastData> call = apiClient.service.forecast(
                    locationKey,
                    "YOUR_WEATHER_API_KEY",
                    "7", "yes", "yes", lang);

            // enqueue returns at once and the callbacks run after refreshWeather has returned, so
            // the outer catch never sees exceptions thrown inside them.
            call.enqueue(new Callback<WeatherApiForecastData>() {
                @Override
                public void onResponse(Call<WeatherApiForecastData> call, Response<WeatherApiForecastData> response) {
                    try {
                        WeatherApiForecastData result = response.body();
                        // A null body, which Retrofit returns for a non-successful HTTP response,
                        // skips every update.
                        if (result != null) {
                            // The server's local time is copied onto the saved location, and that
                            // location then replaces the result's own. Widgets therefore show the
                            // saved location's fields together with the current local time.
                            location.setLocaltime(result.getLocation().getLocaltime());
                            location.setLocaltimeEpoch(result.getLocation().getLocaltimeEpoch());
                            result.setLocation(location);

                            // latestWeather must be assigned before updateAppWidgets runs, because
                            // that method copies the current value into each widget class.
                            latestWeather = result;
                            WidgetHelper.replaceDefaultLocation(context, result, location);

                            updateAppWidgets(context);
                            scheduleWorkerUpdate(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<WeatherApiForecastData> call, Throwable t) {
                    Log.e("my Widget", "(Widget) Load weather failure: " + t);
                    // Clearing the guard here lets the next refreshWeather call through at once
                    // after a network failure.
                    refreshInProgress = false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches with no cache check and no in-progress guard. It then starts the notification
     * service and broadcasts widget updates. It returns without a request when there is no default
     * location.
     */
    public static void fetchWeatherAndNotify(final Context context) {
        final Location location = HomeWeatherLoader.loadDefaultLocation(context);

        if (location == null) {
            return;
        }

        ApiClient apiClient = ApiClient.getInstance();
        String lang = LocaleUtils.getSelectedLanguage(context);
        Call<WeatherApiForecastData> call = apiClient.service.forecast(
                ObjectUtils.locationKey(location),
                "YOUR_WEATHER_API_KEY", "7", "yes", "yes", lang);

        call.enqueue(new Callback<WeatherApiForecastData>() {
            @Override
            public void onResponse(Call<WeatherApiForecastData> call, Response<WeatherApiForecastData> response) {
                try {
                    WeatherApiForecastData result = response.body();
                    if (result != null) {
                        location.setLocaltime(result.getLocation().getLocaltime());
                        location.setLocaltimeEpoch(result.getLocation().getLocaltimeEpoch());
                        result.setLocation(location);

                        latestWeather = result;
                        WidgetHelper.replaceDefaultLocation(context, result, location);

                        // The preference defaults to true, so a missing key still starts MyService
                        // as a foreground service.
                        if (SharedPrefs.readBoolean(context, "keySwitchNotification", true)) {
                            try {
                                final Intent serviceIntent = new Intent(context, MyService.class);
                                try {
                                    ContextCompat.startForegroundService(context, serviceIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // When hasWidgetRunning is false, only a log line is written here,
                        // although the notification step above has already run.
                        if (WidgetHelper.hasWidgetRunning(context)) {
                            pushWidgetUpdates(context);
                        } else {
                            Log.e("my Widgets", "(Widgets) not is run");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WeatherApiForecastData> call, Throwable t) {
                Log.e("my Widget", "(Widget) Load weather failure: " + t);

                if (retryScheduled) {
                    return;
                }

                retryScheduled = true;
                // Schedule a single delayed action after 10 seconds
                new Handler().postDelayed(new DelayedAction(2, context), 10_000L);
            }
        });
    }

    /**
     * Uses only the in-memory cache, with no network call. Whatever the cache returns for the key
     * becomes latestWeather and is broadcast to the enabled types.
     */
    public static void loadCachedWeather(final Context context) {
        final Location location = HomeWeatherLoader.loadDefaultLocation(context);
        if (location != null) {
            try {
                latestWeather = AppState.locationWeathers.get(ObjectUtils.locationKey(location));
                pushWidgetUpdates(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts MyService, while the notification switch is on, so the ongoing notification is
     * rebuilt from the cached forecast.
     */
    public static void updateNotification(final Context context) {
        // The preference defaults to true, so an absent key counts as on.
        if (SharedPrefs.readBoolean(context, "keySwitchNotification", true)) {
            new ServiceStarter(0, context).run();
        }
    }

    /**
     * Mutates the caller's intent by setting the standard update action, the wakeUp flag, the
     * current latestWeather under the wafd extra and the target ids. Because each caller builds
     * the intent with an explicit widget class, only that receiver gets the broadcast.
     * latestWeather is read when this runs, so it must be assigned beforehand.
     */
    public static void broadcastWidgetUpdate(final Context context, final Intent intent, final int[] ids) {
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra("wakeUp", true);
        intent.putExtra("wafd", latestWeather);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    public static void scheduleWorkerUpdate(final Context context) {
        // Enqueues a single MyWorker run, only while the notification preference is on. An absent
        // key counts as on.
        if (SharedPrefs.readBoolean(context, "keySwitchNotification", true)) {
            if (SharedPrefs.readBoolean(context, "keySwitchNotification", true)) {
                WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(MyWorker.class).build());
            }
        }
    }

    /**
     * Draws widgets directly and synchronously. For each type whose widget_run_N flag is set, every
     * placed instance is redrawn; a flag left set with no instance placed draws nothing.
     */
    public static void updateAppWidgets(final Context context) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        if (SharedPrefs.readBoolean(context, "widget_run_1", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_1.class));
            // The forecast goes into a static field on the widget class before drawing, since
            // updateWidget takes no forecast argument.
            AppWidgetType_1.forecastData = latestWeather;
            for (int id : ids) AppWidgetType_1.updateWidget(context, appWidgetManager, id);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_2", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_2.class));
            AppWidgetType_2.forecastData = latestWeather;
            for (int id : ids) AppWidgetType_2.updateWidget(context, appWidgetManager, id);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_3", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_3.class));
            AppWidgetType_3.forecastData = latestWeather;
            for (int id : ids) AppWidgetType_3.updateWidget(context, appWidgetManager, id);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_4", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_4.class));
            // Types 4 to 7 take the same data through a field named weatherData rather than
            // forecastData.
            AppWidgetType_4.weatherData = latestWeather;
            for (int id : ids) AppWidgetType_4.updateWidget(context, appWidgetManager, id);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_5", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_5.class));
            AppWidgetType_5.weatherData = latestWeather;
            for (int id : ids) AppWidgetType_5.updateWidget(context, appWidgetManager, id);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_6", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_6.class));
            AppWidgetType_6.weatherData = latestWeather;
            for (int id : ids) AppWidgetType_6.updateWidget(context, appWidgetManager, id);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_7", false)) {
            final int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetType_7.class));
            AppWidgetType_7.weatherData = latestWeather;
            for (int id : ids) AppWidgetType_7.updateWidget(context, appWidgetManager, id);
        }
    }

    /**
     * Broadcast path: each enabled type receives ACTION_APPWIDGET_UPDATE with all of its ids.
     */
    public static void pushWidgetUpdates(final Context context) {
        Log.e("my Widgets", "(Widgets) start update");
        if (SharedPrefs.readBoolean(context, "widget_run_1", false)) {
            // The same forecast is written to the static field and also carried in the broadcast
            // extras.
            AppWidgetType_1.forecastData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_1.class);
            // An empty id array still produces a broadcast. The preference flag, not the presence
            // of placed widgets, decides whether one is sent.
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_1.class));
            broadcastWidgetUpdate(context, intent, ids);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_2", false)) {
            AppWidgetType_2.forecastData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_2.class);
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_2.class));
            broadcastWidgetUpdate(context, intent, ids);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_3", false)) {
            AppWidgetType_3.forecastData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_3.class);
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_3.class));
            broadcastWidgetUpdate(context, intent, ids);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_4", false)) {
            AppWidgetType_4.weatherData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_4.class);
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_4.class));
            broadcastWidgetUpdate(context, intent, ids);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_5", false)) {
            AppWidgetType_5.weatherData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_5.class);
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_5.class));
            broadcastWidgetUpdate(context, intent, ids);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_6", false)) {
            AppWidgetType_6.weatherData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_6.class);
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_6.class));
            broadcastWidgetUpdate(context, intent, ids);
        }

        if (SharedPrefs.readBoolean(context, "widget_run_7", false)) {
            AppWidgetType_7.weatherData = latestWeather;
            final Intent intent = new Intent(context, AppWidgetType_7.class);
            final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetType_7.class));
            broadcastWidgetUpdate(context, intent, ids);
        }
    }
}
