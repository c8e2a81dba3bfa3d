/*
 * Fetches a forecast for a WeatherFragment's location through the ApiClient Retrofit service. It
 * writes the result into the fragment, the location DAO and the AppState forecast cache. The
 * asynchronous callbacks read updateTarget when they run. The static pendingRefresh flag lets one
 * call skip the network when TimeFormatter reports no update due. Each path that completes posts
 * DelayedAction(1) to the fragment after a delay.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;

import api.ApiClient;
import app.dao.AppDatabaseHolder;
import app.locale.LocaleUtils;
import app.locale.ObjectUtils;
import app.locale.TimeFormatter;
import app.weather.ui.ShowRefreshRunnable;
import app.weather.ui.WeatherFragment;
import dialogs.DelayedAction;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WeatherFetcher {
    /**
     * Shared by all instances and cleared on every fetchWeather call, so a set flag affects at
     * most the next call.
     */
    public static boolean pendingRefresh;
    public WeatherFragment updateTarget;
    public Call<WeatherApiForecastData> weatherCall;

    public final void fetchWeather(final WeatherFragment fragment) {
        updateTarget = fragment;

        // When a refresh is pending but the location is not yet due, the fragment gets
        // ShowRefreshRunnable at once and DelayedAction(1) after 3000 ms. No request is made.
        if (pendingRefresh && !TimeFormatter.isUpdateDue(fragment.location, fragment.getContext())) {

            WeatherFragment ui = updateTarget;
            // A new Handler() binds to the current thread's looper, so fetchWeather must run on a
            // thread that has one.
            new Handler().post(new ShowRefreshRunnable(ui));

            pendingRefresh = false;

            new Handler().postDelayed(new DelayedAction(1, ui), 3000);
            return;
        }
        pendingRefresh = false;
        updateTarget.getContext();
        ApiClient apiClient = ApiClient.getInstance();

        // Cancelling the previous call keeps at most one request in flight per fetcher. Retrofit
        // still runs onFailure for the cancelled call.
        if (weatherCall != null) {
            weatherCall.cancel();
        }

        String lang = LocaleUtils.getSelectedLanguage(updateTarget.getContext());


        // The request sends the location key, the day count as text ("7" or "14"), two "yes"
        // options and the selected language.
        weatherCall = apiClient.api
                .getForecast(ObjectUtils.locationKey(updateTarget.location), "YOUR_WEATHERAPI_KEY",
                        AppState.LIMIT_DAYS_FORECAST + "", "yes",
                        "yes", lang);

        weatherCall.enqueue(new Callback<WeatherApiForecastData>() {
            @Override
            public void onResponse(
                    Call<WeatherApiForecastData> call,
                    Response<WeatherApiForecastData> response) {
                try {
                    // Only HTTP 200 is handled. Other codes leave the fragment unchanged and post
                    // no DelayedAction.
                    if (response.code() == 200) {
                        WeatherApiForecastData data = response.body();

                        // The response location takes the fragment's coordinates and names, and
                        // the fragment location takes the response's local time and epoch. Saved
                        // names therefore stay as stored.
                        data.getLocation().setLat(updateTarget.location.getLat());
                        data.getLocation().setLon(updateTarget.location.getLon());
                        data.getLocation().setName(updateTarget.location.getName());
                        data.getLocation().setCountry(updateTarget.location.getCountry());
                        data.getLocation().setRegion(updateTarget.location.getRegion());
                        updateTarget.location.setLocaltime(data.getLocation().getLocaltime());
                        updateTarget.location.setLocaltimeEpoch(data.getLocation().getLocaltimeEpoch());

                        updateTarget.forecastData = data;
                        updateTarget.updateViews();

                        WeatherFragment ui = updateTarget;
                        new Handler().postDelayed(new DelayedAction(1, ui), 1200);


                        // Saved after the views update. The cache key is the same locationKey that
                        // the request sent.
                        AppDatabaseHolder.getInstance(AppState.context).database.locationDao().update(updateTarget.location);
                        AppState.locationWeathers.put(ObjectUtils.locationKey(updateTarget.location), data);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }

            @Override
            public void onFailure(
                    Call<WeatherApiForecastData> call,
                    Throwable t) {
                try {
                    if (fragment.getContext() != null) { Log.e("My update weather", "onFailure" + t); }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                Log.e("My update weather", "onFailure" + t);

                // A failure also posts DelayedAction(1) after 1200 ms, the same as a successful
                // response.
                WeatherFragment ui = updateTarget;
                new Handler().postDelayed(new DelayedAction(1, ui), 1200);
            }
        });
    }

}
