package live.local.weather.forecast.radar.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import app.adapters.WeekAdapter;
import app.listeners.ActionClickListener;
import app.listeners.AppState;
import app.listeners2.Weather14dClickListener;
import app.locale.LocaleUtils;
import app.locale.ObjectUtils;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The 14-day screen: one row per day the forecast of the place in the "data" extra holds, taken
 * from the AppState cache or fetched. A user who is not pro gets AppState.LIMIT_DAYS_FORECAST (7)
 * days and the upsell with its upgrade button.
 */
public class Weather_14d_Activity extends AppCompatActivity {
    /** The row the day list starts at. */
    public static final int DEFAULT_INDEX = 0;

    public Location location;
    public WeatherApiForecastData forecastData;
    public RecyclerView daysRecycler;
    public WeekAdapter daysAdapter;
    public LinearLayout upsellLayout;
    public TextView upgradeButton;
    /**
     * Kept so onDestroy can cancel a fetch still in flight.
     */
    public Call<WeatherApiForecastData> forecastCall;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Attaches AppState.context in place of newBase, as the other detail screens do.
        super.attachBaseContext(AppState.context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_14d);

        findViewById(R.id.back).setOnClickListener(new Weather14dClickListener(0, this));

        upsellLayout = findViewById(R.id.upsell_layout);
        upgradeButton = findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(new ActionClickListener(1, this));
        // Pro users already get every day, so the upsell is hidden.
        if (AppState.IS_PRO) {
            upsellLayout.setVisibility(View.GONE);
        }

        daysRecycler = findViewById(R.id.days_recycler);

        location = (Location) getIntent().getSerializableExtra("data");
        // Without the extra, the screen stays open with an empty list.
        if (location == null) {
            return;
        }
        // Same "lat,lon" key as the main screen's cache and the forecast query.
        String key = ObjectUtils.locationKey(location);
        if (AppState.locationWeathers.containsKey(key)) {
            // A cached forecast is shown as is, with as many days as it was fetched with.
            showDays(AppState.locationWeathers.get(key));
        } else {
            // Only LIMIT_DAYS_FORECAST days are asked for: 7 rows for a free user, 14 once
            // WeatherStore has turned pro on.
            forecastCall = ApiClient.getInstance().service.getForecast(key, "YOUR_WEATHER_API_KEY",
                    AppState.LIMIT_DAYS_FORECAST + "", "yes", "yes", LocaleUtils.getSelectedLanguage(this));
            forecastCall.enqueue(new Callback<WeatherApiForecastData>() {
                @Override
                public void onResponse(Call<WeatherApiForecastData> call, Response<WeatherApiForecastData> response) {
                    // A non-2xx answer has no body and leaves the list empty.
                    if (response.body() != null) {
                        // Retrofit delivers callbacks on the Android main thread, so the list can
                        // be set here directly.
                        showDays(response.body());
                    }
                }

                @Override
                public void onFailure(Call<WeatherApiForecastData> call, Throwable t) {
                    t.fillInStackTrace();
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        if (forecastCall != null) {
            // A cancelled call reports to onFailure, so showDays never runs on a destroyed screen.
            forecastCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Lists every day of the forecast, starting at DEFAULT_INDEX.
     */
    public final void showDays(WeatherApiForecastData data) {
        forecastData = data;
        try {
            // Missing forecast parts throw here and leave the list empty.
            daysAdapter = new WeekAdapter(this, data.getForecast().getForecastday());
            daysRecycler.setAdapter(daysAdapter);
            daysRecycler.scrollToPosition(DEFAULT_INDEX);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
