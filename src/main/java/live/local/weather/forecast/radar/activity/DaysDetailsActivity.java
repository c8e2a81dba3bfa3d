/*
 * Shows a multi-day forecast for one location as a list of days and a swipeable pager with one
 * fragment per day. onCreate reads the day index, location and optional flag from the intent
 * extras, then takes the forecast from AppState.locationWeathers by its "lat,lon" key, or requests
 * it through ApiClient. setupDaysRecycler and setupPager build both views from forecastData and
 * share selectedIndex as the starting position. onResult moves the pager to a given page, and
 * onDestroy cancels any pending request and clears the static reference held by ForecastAdapter.
 */
package live.local.weather.forecast.radar.activity;

import app.adapters.ForecastAdapter;
import app.adapters.HourPagerAdapter;
import api.ApiClient;
import app.listeners.AppState;
import app.listeners.NavigationClickListener;
import app.listeners2.DaysDetailsClickListener;
import app.listeners2.DaysPageChangeListener;
import app.listeners2.DaysForecastCallback;
import app.locale.LocaleUtils;
import app.locale.ResultCallback;
import places.WindowHelper;
import app.weather.ui.ForecastDetailFragment;
import app.weather.ui.WeatherDetailFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class DaysDetailsActivity extends AppCompatActivity implements ResultCallback {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the page fragments in display order, which is reversed for right-to-left languages;
     * setupPager clears and refills it on each call.
     */
    public final ArrayList dayFragments = new ArrayList<>();

    public WeatherApiForecastData forecastData = null;

    public ViewPager dayPager;
    public ForecastAdapter dayAdapter;
    public RecyclerView daysRecycler;

    public Location location;

    public int selectedIndex;

    public ApiClient weatherApi;

    public Call<WeatherApiForecastData> forecastCall;

    /**
     * Stays empty unless the intent carries "flag"; the value "flag" makes setupPager build
     * ForecastDetailFragment pages, and any other value builds WeatherDetailFragment pages.
     */
    public String launchFlag;

    public TextView upgradeText;


    public DaysDetailsActivity() {
        this.selectedIndex = DEFAULT_INDEX;
        this.launchFlag = "";
        dayAdapter=null;
        location=null;


    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppState.context);
    }

    /**
     * Receives a page index and shows it in the pager; any exception, such as dayPager still being
     * null before setupPager has run, is caught and ignored.
     */
    @Override
    public final void onResult(int result) {
        try {
            dayPager.setCurrentItem(result);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A forecast arriving later would build the lists of a closed screen and hold it again.
        if (forecastCall != null) forecastCall.cancel();
        // The reference is cleared only if it still points here, so a newer instance that has
        // already registered itself keeps its reference.
        if (ForecastAdapter.currentActivity == this) ForecastAdapter.currentActivity = null;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days_details);
        WindowHelper.setupWindow(this, true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "index" is absent, which matches DEFAULT_INDEX.
            this.selectedIndex = bundle.getInt("index");
            location = (Location) bundle.getSerializable("location");
            if (bundle.containsKey("flag")) {
                launchFlag = bundle.getString("flag");
            }
        }

        findViewById(R.id.back).setOnClickListener(new NavigationClickListener(1, this));


        if (location != null) {
            // The same "lat,lon" string serves as the cache key and as the query sent to the API;
            // for example, values 51.5 and -0.12 give "51.5,-0.12".
            String key = location.getLat() + "," + location.getLon();
            if (AppState.locationWeathers.containsKey(key)) {
                try {
                    forecastData = AppState.locationWeathers.get(key);
                    // The recycler must be built first, because setupPager calls
                    // daysRecycler.setAdapter. With daysRecycler still null, that call would throw
                    // inside setupPager's try, and the pager would be left without its start page
                    // and its page listener.
                    setupDaysRecycler();
                    setupPager();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            } else {

                weatherApi = ApiClient.getInstance();
                // Any earlier request is cancelled before the new one replaces it in forecastCall.
                Call<WeatherApiForecastData> cancellableTask = this.forecastCall;
                if (cancellableTask != null) {
                    cancellableTask.cancel();
                }
                // Arguments in order: the query, the key, the day count from
                // AppState.LIMIT_DAYS_FORECAST as a string, two "yes" options and the language the
                // user selected.
                Call<WeatherApiForecastData> enqueue = this.weatherApi.service.getForecast(location.getLat() + "," + location.getLon(), "YOUR_WEATHER_API_KEY", AppState.LIMIT_DAYS_FORECAST + "", "yes", "yes", LocaleUtils.getSelectedLanguage(this));

                this.forecastCall = enqueue;
                // When the location is not cached, the recycler and pager are not built here. They
                // are left to DaysForecastCallback.
                enqueue.enqueue(new DaysForecastCallback(0, DaysDetailsActivity.this));
            }
        }

            // This runs whether or not a location or forecast is available.
            upgradeText = findViewById(R.id.upgradeText);
            upgradeText.setOnClickListener(new DaysDetailsClickListener(DaysDetailsActivity.this));
            if (AppState.IS_PRO) {
                upgradeText.setVisibility(View.GONE);
            }

    }


    /**
     * Fills the recycler with forecastData's days, sets selectedIndex as the adapter's
     * selectedPosition and scrolls to it; it does nothing if no forecast has been loaded yet.
     */
    public final void setupDaysRecycler() {
        if (forecastData == null) {
            return;
        }
        daysRecycler =  findViewById(R.id.forecast_types);
        try {

            List<Forecastday> list = forecastData.getForecast().getForecastday();

            dayAdapter = new ForecastAdapter(DaysDetailsActivity.this, list);
            dayAdapter.selectedPosition = selectedIndex;

            daysRecycler.setAdapter(dayAdapter);
            daysRecycler.scrollToPosition(selectedIndex);
            // ForecastAdapter.currentActivity is static; onDestroy lets go of this activity.
            ForecastAdapter.currentActivity = this;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Builds one fragment per day, passing each its Forecastday under the "day" argument, and
     * installs them in the pager; it returns early without a forecast.
     */
    public final void setupPager() {
        if (forecastData == null) {
            return;
        }
        dayPager = (ViewPager) findViewById(R.id.weather_forecasts);
        try {
            dayFragments.clear();
            // One page per day returned.
            for (int i = 0; i < forecastData.getForecast().getForecastday().size(); i++) {

                if (!launchFlag.isEmpty() && launchFlag.equals("flag")) {
                    Forecastday day = forecastData.getForecast().getForecastday().get(i);
                    Fragment fragment = new ForecastDetailFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("day", day);
                    fragment.setArguments(args);
                    dayFragments.add(fragment);
                } else {

                    Forecastday day = forecastData.getForecast().getForecastday().get(i);
                    Fragment fragment = new WeatherDetailFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("day", day);
                    fragment.setArguments(args);
                    dayFragments.add(fragment);
                }

            }

            // For right-to-left languages the list is reversed so that day 0 becomes the last
            // page.
            if (LocaleUtils.isRtlLanguage(AppState.context)) {
                Collections.reverse(dayFragments);
                Log.d("my lang", "isRtl");
            }
            HourPagerAdapter adapter = new HourPagerAdapter(getSupportFragmentManager(), dayFragments);
            dayPager.setAdapter(adapter);
            daysRecycler.setAdapter(dayAdapter);
            // The start page is mirrored to match the reversed list; for example, with 3 days and
            // selectedIndex 0 the pager opens on page 2, and with selectedIndex 2 it opens on page
            // 0.
            if (LocaleUtils.isRtlLanguage(AppState.context)) {
                dayPager.setCurrentItem(dayFragments.size() - 1 - selectedIndex);
            } else {
                dayPager.setCurrentItem(selectedIndex);
            }
            // The listener is registered only after the start page is set, so the setCurrentItem
            // calls above do not reach DaysPageChangeListener.
            dayPager.setOnPageChangeListener(new DaysPageChangeListener(this));
        } catch (Exception e) {


        }
    }




}
