package app.locale;

import app.listeners.AppState;

import android.content.Context;
import android.util.Log;

import app.dao.AppDatabaseHolder;
import app.dao.WeatherDao;
import app.dao.WeatherDataQuery;
import app.widget.WidgetUpdater;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Reads the default location from preferences and pushes its cached weather to the app state and
 * widgets.
 */
public final class HomeWeatherLoader {

    /**
     * Loads the default Location object from its stored JSON preference.
     */
    public static Location loadDefaultLocation(Context context) {
        String defaultLocationJson = SharedPrefs.readString(context, "keyDefJson", "");
        // Stored text with content after a closing brace is cut to the first "{...}" span; this
        // keeps only up to the first "}", so nested objects would be truncated.
        if (defaultLocationJson.contains("{") && defaultLocationJson.contains("}") && !defaultLocationJson.endsWith("}")) {
            defaultLocationJson = defaultLocationJson.substring(defaultLocationJson.indexOf("{"), defaultLocationJson.indexOf("}") + 1);
        }

        // An empty preference means no default location, and callers receive null.
        if (!defaultLocationJson.isEmpty()) {
            return (Location) new com.google.gson.i_2().b(Location.class, defaultLocationJson);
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
        // Weather rows are matched by the default location's latitude and longitude, bound as
        // parameters 1 and 2.
        p0.o_2 query = p0.o_2.e(2, "SELECT * FROM weather WHERE lat LIKE? AND lon LIKE?;");
        query.x(1, lat);
        query.x(2, lon);

        // Database query, subscribed on one scheduler and observed on another
        p5.a_2 querySource = new p5.a_2<>(new WeatherDataQuery(weatherDao, query));
        j5.a_2 subscribeScheduler = u5.a_2.a;
        W2.b_2.g(subscribeScheduler, "scheduler is null");
        p5.c_2 subscribedSource = new p5.c_2<>(querySource, subscribeScheduler);
        k5.b_2 observeScheduler = k5.a_2.a;
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        p5.b_2<WeatherApiForecastData> singleSubscriber = new p5.b_2<>(subscribedSource, observeScheduler);

        singleSubscriber.q(new s5.a_2() {

            @Override
            public final void a(Object result) {

                WeatherApiForecastData weatherApiForecastData = (WeatherApiForecastData) result;

                // Update global state logic
                AppState.locationWeathers.put(ObjectUtils.locationKey(location), weatherApiForecastData);

                // Update UI components
                WidgetUpdater.homeWeather = weatherApiForecastData;
                // The home weather is set even when null, but widgets and the notification refresh
                // only for real data.
                if (weatherApiForecastData != null) {
                    WidgetUpdater.updateWidgets(context);
                    WidgetUpdater.updateNotification(context);
                }
            }

            @Override
            public final void onError(Throwable th) {
                // Errors are only logged; the stored state and widgets stay as they were.
                Log.d("my LoadWeatherHome error", th.toString() + "error");
            }
        });
    }
}
