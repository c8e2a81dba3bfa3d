/*
 * Reads the default location saved as JSON in preferences and uses it to load that location's
 * stored forecast from the Room database. refreshHomeWeather calls loadDefaultLocation first and
 * does nothing when it yields null. Otherwise it binds the location's latitude and longitude into
 * a query that runs on the io scheduler. The result is delivered on the Android main thread, where
 * it is stored in AppState.locationWeathers under the key from ObjectUtils.locationKey and handed
 * to WidgetUpdater. Errors are only logged.
 */
package app.locale;

import app.listeners.AppState;

import android.content.Context;
import android.util.Log;

import androidx.room.RoomSQLiteQuery;

import com.google.gson.Gson;

import app.dao.AppDatabaseHolder;
import app.dao.WeatherDao;
import app.dao.WeatherDataQuery;
import app.widget.WidgetUpdater;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public final class HomeWeatherLoader {

    /**
     * Loads the default Location object from its stored JSON preference.
     */
    public static Location loadDefaultLocation(Context context) {
        String defaultLocationJson = SharedPrefs.readString(context, "keyDefJson", "");
        // When the stored text has braces but ends with something other than "}", only the span
        // from the first "{" through the first "}" is kept, so text after the object is dropped;
        // the cut always stops at the first closing brace.
        if (defaultLocationJson.contains("{") && defaultLocationJson.contains("}") && !defaultLocationJson.endsWith("}")) {
            defaultLocationJson = defaultLocationJson.substring(defaultLocationJson.indexOf("{"), defaultLocationJson.indexOf("}") + 1);
        }

        // An empty preference (the default when nothing is stored) gives null, and
        // refreshHomeWeather and isUpdateDue treat that as having no default location.
        if (!defaultLocationJson.isEmpty()) {
            return (Location) new Gson().fromJson(defaultLocationJson, Location.class);
        }
        return null;
    }

    /**
     * Loads the default location's weather data from the database and hands it to the app state and widgets.
     */
    public static void refreshHomeWeather(Context context) {
        Location location = loadDefaultLocation(context);
        if (location == null) return;

        WeatherDao weatherDao = AppDatabaseHolder.getInstance(context).database.weatherDao();
        double lat = location.lat;
        double lon = location.lon;
        // The 2 is the number of bind arguments, and their indices start at 1, so latitude fills
        // the first placeholder and longitude the second.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM weather WHERE lat LIKE? AND lon LIKE?;", 2);
        query.bindDouble(1, lat);
        query.bindDouble(2, lon);

        // Database query, subscribed on one scheduler and observed on another
        Single<WeatherApiForecastData> querySource = Single.fromCallable(new WeatherDataQuery(weatherDao, query));
        Scheduler subscribeScheduler = Schedulers.io();
        Single<WeatherApiForecastData> subscribedSource = querySource.subscribeOn(subscribeScheduler);
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Single<WeatherApiForecastData> singleSubscriber = subscribedSource.observeOn(observeScheduler);

        singleSubscriber.subscribe(new DisposableSingleObserver<WeatherApiForecastData>() {

            @Override
            public final void onSuccess(WeatherApiForecastData result) {

                WeatherApiForecastData weatherApiForecastData = (WeatherApiForecastData) result;

                // Update global state logic
                AppState.locationWeathers.put(ObjectUtils.locationKey(location), weatherApiForecastData);

                // Update UI components
                WidgetUpdater.latestWeather = weatherApiForecastData;
                // latestWeather is assigned even when the query result is null, but the widgets
                // and the notification are refreshed only for a non-null result.
                if (weatherApiForecastData != null) {
                    WidgetUpdater.updateAppWidgets(context);
                    WidgetUpdater.updateNotification(context);
                }
            }

            @Override
            public final void onError(Throwable th) {
                // On failure only a debug line is logged, so the app state, widgets and
                // notification keep their previous values.
                Log.d("my LoadWeatherHome error", th.toString() + "error");
            }
        });
    }
}
