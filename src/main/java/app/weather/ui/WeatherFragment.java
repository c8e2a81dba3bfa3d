/*
 * Shows the weather page for one saved place: the place arrives as a fragment argument, and its
 * forecast comes either from the shared AppState.locationWeathers cache or from a network request.
 * updateViews then spreads that forecast over the child fragments and over a video or image
 * background. fetchForecast and updateViews rely on fields that onCreateView sets, such as
 * activity, locationKey and the child fragments. Each new fetch cancels the previous call held in
 * forecastCall. Its success callback stores the answer in the cache and redraws, while its failure
 * callback may restart MainActivity. The swipe layout, scroll view and pro banners hand their
 * events to small listener classes that hold this fragment.
 */
package app.weather.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import scroll.ScrollChangeListener;

import ui.ClickListenerWithIndex;

import app.listeners.ActionClickListener;
import app.listeners.AppState;

import app.locale.ForecastCallback;
import app.locale.HomeWeatherLoader;
import app.locale.LocaleUtils;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.locale.WidgetHelper;

import dialogs.DelayedAction;

import app.weather.WeatherUtils;

import api.ApiClient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import egolabsapps.basicodemine.videolayout.VideoLayout;

import java.util.ArrayList;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.fragment.AdNativeFragment;
import live.local.weather.forecast.radar.fragment.AirQualityFragment;
import live.local.weather.forecast.radar.fragment.RadarFragment;
import live.local.weather.forecast.radar.fragment.SunAndMoonFragment;
import live.local.weather.forecast.radar.fragment.Weather24HoursFragment;
import live.local.weather.forecast.radar.fragment.WeatherDayBaseInfoFragment;
import live.local.weather.forecast.radar.fragment.WeatherDayDetailsFragment;
import live.local.weather.forecast.radar.fragment.WeekWeatherFragment;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * forecastData and location are shared between the lifecycle methods and Retrofit's enqueue
 * callbacks, which on Android are delivered on the main thread by default.
 */
public class WeatherFragment extends Fragment {
    public FragmentActivity activity;
    public Location location = null;
    public WeatherApiForecastData forecastData = null;
    public SwipeRefreshLayout swipeRefresh;
    public Weather24HoursFragment hours24Fragment;
    public WeekWeatherFragment weekFragment;
    public VideoLayout videoLayout;
    public NestedScrollView scrollView;
    public RadarFragment radarFragment;
    public WeatherDayBaseInfoFragment dayBaseInfoFragment;
    public WeatherDayDetailsFragment dayDetailsFragment;
    public LinearLayout backgroundLayout;
    public LinearLayout proBannerLayout;
    public AirQualityFragment airQualityFragment;
    public SunAndMoonFragment sunAndMoonFragment;
    public ApiClient weatherClient;
    /**
     * Holds the latest request so the next fetchForecast can cancel it; it stays null until the
     * first fetch, which the never-fetched check in onCreateView relies on.
     */
    public Call<WeatherApiForecastData> forecastCall;
    public boolean initialized = false;
    /**
     * Empty until onCreateView derives it from location with ObjectUtils.locationKey; it serves
     * both as the cache key and as the place query sent to the forecast service.
     */
    public String locationKey = "";
    public boolean needsRefresh;
    public boolean requestPending = false;
    public ViewGroup backgroundContainer;

    /**
     * Starts an asynchronous request for locationKey in the selected app language and returns at
     * once; results arrive only through the callback, so forecastData is unchanged when this
     * method returns.
     */
    public final void fetchForecast() {
        this.weatherClient = ApiClient.getInstance();
        Log.d("my weather request ", " is refresh " + this.locationKey);

        // Cancelling the previous call leaves only the newest response to write forecastData when
        // two fetches start close together; the cancelled call ends in onFailure, which returns
        // early for it.
        Call<WeatherApiForecastData> cancellableTask = this.forecastCall;
        if (cancellableTask != null) {
            cancellableTask.cancel();
        }
        System.currentTimeMillis();
        final String selLang = LocaleUtils.getSelectedLanguage(this.activity);
        // Arguments in order: place key, API key, the day count AppState.LIMIT_DAYS_FORECAST as
        // text, two fixed "yes" values and the language code.
        Call<WeatherApiForecastData> forecastCallNew = this.weatherClient.service.getForecast(this.locationKey, "YOUR_WEATHER_API_KEY", AppState.LIMIT_DAYS_FORECAST + "",
                "yes", "yes", selLang);
        this.forecastCall = forecastCallNew;
        forecastCallNew.enqueue(new Callback<WeatherApiForecastData>() {
            @Override
            public final void onResponse(Call<WeatherApiForecastData> call, Response<WeatherApiForecastData> response) {
                // A pull to refresh ends with the answer: the spinner goes off once the delayed
                // ShowRefreshRunnable (1 s) has run.
                new Handler().postDelayed(new DelayedAction(1, WeatherFragment.this), 1200L);
                try {

                    // The update time is stamped before the body is checked, so an empty or error
                    // response still counts as an update.
                    AppState.LAST_WEATHER_UPDATE_TIME = System.currentTimeMillis();
                    WeatherFragment.this.forecastData = response.body();
                    Log.d("my new instants request ", WeatherFragment.this.location.getName());
                    if (WeatherFragment.this.forecastData != null) {
                        // Only the local time and epoch are taken from the response's location;
                        // the response then gets this fragment's own Location object, so the cache
                        // key is computed from the same place that built locationKey.
                        WeatherFragment.this.location.setLocaltime(WeatherFragment.this.forecastData.getLocation().getLocaltime());
                        WeatherFragment.this.location.setLocaltimeEpoch(WeatherFragment.this.forecastData.getLocation().getLocaltimeEpoch());
                        WeatherFragment.this.forecastData.setLocation(WeatherFragment.this.location);
                        AppState.locationWeathers.put(ObjectUtils.locationKey(WeatherFragment.this.location), WeatherFragment.this.forecastData);
                        WeatherFragment.this.updateViews();

                        // The home-screen widget is refreshed only when this page's place matches
                        // the stored default location, compared by key.
                        if (WeatherFragment.this.locationKey.equals(ObjectUtils.locationKey(HomeWeatherLoader.loadDefaultLocation(WeatherFragment.this.activity)))) {
                            WidgetHelper.replaceDefaultLocation(WeatherFragment.this.activity, WeatherFragment.this.forecastData, WeatherFragment.this.location);
                        }

                    }
                } catch (Exception e) {
                    // Any exception in this handler is printed and not passed on.
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<WeatherApiForecastData> call, Throwable t) {
                // The delayed action is posted before the cancel check, so it runs for cancelled
                // calls too.
                new Handler().postDelayed(new DelayedAction(1, WeatherFragment.this), 1200L);
                // A call cancelled by a newer fetch is no network failure.
                if (call.isCanceled()) {
                    return;
                }
                try {

                    // The restart path is taken only when no GPS place is stored, exactly one
                    // place is saved and NO_FORECAST is still false; setting the flag first keeps
                    // later failures from starting MainActivity again while it stays true.
                    String gpsLocationJson = SharedPrefs.readString(WeatherFragment.this.requireContext(), "keyGpsLocationJson", "");
                    if (gpsLocationJson == null || gpsLocationJson.equals("")) {
                        if (AppState.locations.size() == 1) {

                            if (!AppState.NO_FORECAST) {
                                AppState.NO_FORECAST = true;
                                WeatherFragment.this.startActivity(new Intent(WeatherFragment.this.getActivity(), MainActivity.class));

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pushes forecastData into each child section, each in its own try block, so a missing child
     * fragment or a short forecast list skips only that section and the rest still draw.
     */
    @SuppressLint("SetTextI18n")
    public final void updateViews() {
        Log.d("My update values", WeatherFragment.this.location.getName() + " is update");

        try {
            Context context = this.activity;
            // Background mode is read once per redraw and defaults to the video background when
            // the preference was never set.
            boolean z = SharedPrefs.readBoolean(context, "keySwitchBackgroundAnimation", true);
            if (this.forecastData != null) {
                this.airQualityFragment.showAirQuality(this.forecastData.getCurrent().getAirQuality());

            }
            try {
                // Astro data comes from the first forecast day only.
                this.sunAndMoonFragment.showAstro(((Forecastday) this.forecastData.getForecast().getForecastday().get(0)).getAstro(), ObjectUtils.locationKey(this.forecastData), TimeFormatter.getMinutesOfDay(this.forecastData.getLocation()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.radarFragment.refreshAnimation();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                this.weekFragment.showWeekForecast(this.forecastData.getLocation(), this.forecastData);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                this.dayBaseInfoFragment.showBaseInfo(this.location, this.forecastData);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            try {
                // getForecastHour gives the index into the first day's hour list that feeds the
                // detail card.
                this.dayDetailsFragment.hour = (Hour) ((Forecastday) this.forecastData.getForecast().getForecastday().get(0)).getHour().get(TimeFormatter.getForecastHour(this.forecastData));
                this.dayDetailsFragment.showHourDetails();
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            try {
                // Builds a rolling 24-hour window from the current forecast hour by joining the
                // first two days' hour lists; with 24 entries per day and position 20, it takes
                // indices 20 to 43, that is hours 20 to 23 of day one and 0 to 19 of day two. A
                // forecast with only one day throws here and this section is skipped.
                ArrayList<Hour> hours24 = new ArrayList<>();
                ArrayList<Hour> hoursList = new ArrayList<>();
                int position = TimeFormatter.getForecastHour(this.forecastData);
                hoursList.addAll(((Forecastday) this.forecastData.getForecast().getForecastday().get(0)).getHour());
                hoursList.addAll(((Forecastday) this.forecastData.getForecast().getForecastday().get(1)).getHour());
                for (int i5 = 0; i5 < 24; i5++) {
                    hours24.add(hoursList.get(position + i5));
                }
                this.hours24Fragment.showHourlyForecast(hours24, this.forecastData);
            } catch (Exception e7) {
                e7.printStackTrace();
            }

            try {
                // Video mode hides the static image, plays a clip chosen by condition code and day
                // or night flag, and tints the root container with the matching color.
                if (z) {
                    this.backgroundLayout.setVisibility(View.GONE);
                    this.videoLayout.setVisibility(View.VISIBLE);
                    this.videoLayout.setPathOrUrl(WeatherUtils.getVideoName(this.forecastData.getCurrent().getCondition().getCode(), this.forecastData.getCurrent().getIsDay() > 0));
                    this.backgroundContainer.setBackgroundColor(Color.parseColor(WeatherUtils.getBackgroundColor(this.forecastData.getCurrent().getCondition().getCode(), this.forecastData.getCurrent().getIsDay() > 0)));

                } else {
                    // Static mode first releases the video, with each step guarded so that a
                    // layout that never played still reaches the color and image steps.
                    try {
                        this.videoLayout.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }

                    try {
                        this.videoLayout.onDestroyVideoLayout();

                    } catch (Exception ignored) {
                    }
                    this.backgroundContainer.setBackgroundColor(Color.parseColor(WeatherUtils.getBackgroundColor(this.forecastData.getCurrent().getCondition().getCode(), this.forecastData.getCurrent().getIsDay() > 0)));


                    this.backgroundLayout.setVisibility(View.VISIBLE);
                    this.backgroundLayout.setBackgroundResource(WeatherUtils.getIconResource(this.forecastData.getCurrent().getCondition().getCode(), this.forecastData.getCurrent().getIsDay() > 0));
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
            // The host is told about the redraw only if it implements ForecastCallback.
            if (WeatherFragment.this.activity instanceof ForecastCallback) {
                ((ForecastCallback) WeatherFragment.this.activity).onBegin();

            }
        } catch (Exception e9) {
            e9.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            try {
                // location stays null when the cast fails, since the exception is only printed.
                this.location = (Location) getArguments().getSerializable("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // activity is captured here, so fetchForecast and updateViews are ready only once this
        // method has run.
        this.activity = getActivity();
        View inflate = layoutInflater.inflate(R.layout.fragment_home_weather, viewGroup, false);
        this.scrollView = inflate.findViewById(R.id.home_root_layout);
        this.videoLayout = inflate.findViewById(R.id.video_view);
        this.backgroundContainer = inflate.findViewById(R.id.main_root_layout);
        // Non-pro users see a banner whose clicks go to ActionClickListener with index 2.
        if (!AppState.IS_PRO) {
            LinearLayout proLayout = inflate.findViewById(R.id.banner_pro_layout);
            proLayout.setVisibility(View.VISIBLE);
            proLayout.setOnClickListener(new ActionClickListener(2, WeatherFragment.this));
        }
        this.swipeRefresh = inflate.findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setColorSchemeColors(Color.parseColor("#03DAC5"));
        // The spinner appears scaled and travels from offset 0 down to 160 px.
        this.swipeRefresh.setProgressViewOffset(true, 0, 160);
        this.swipeRefresh.setOnRefreshListener(new WeatherRefreshListener(this));

        this.backgroundLayout = inflate.findViewById(R.id.background_layout);
        // Both backgrounds keep a fixed height of width * 20 / 9.
        this.videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Runs once: after the first layout pass, the video view's height is set from
                    // its width and the listener removes itself; the background image then gets
                    // the same height at full parent width (-1 is MATCH_PARENT).
                    int width = videoLayout.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                    // For a width of 1080 px the height becomes (int)(1080 * 2.2222223) = 2400 px.
                    layoutParams.height = (int) (width * 2.2222223f);
                    videoLayout.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, layoutParams.height);
                    videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    backgroundLayout.setLayoutParams(layoutParams2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.backgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Removing itself first makes this a one-time sizing, so the relayout caused
                    // by the new params does not run it again; the result matches the height the
                    // video listener gives this view.
                    backgroundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = backgroundLayout.getWidth();
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, (int) (width * 2.2222223f));
                    backgroundLayout.setLayoutParams(layoutParams2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AdNativeFragment airQuality_adNativeFragment = (AdNativeFragment) getChildFragmentManager().findFragmentById(R.id.airQuality_adNativeFragment);
        AdNativeFragment radar_adNativeFragment = (AdNativeFragment) getChildFragmentManager().findFragmentById(R.id.radar_adNativeFragment);
        AdNativeFragment sunAndMoon_adNativeFragment = (AdNativeFragment) getChildFragmentManager().findFragmentById(R.id.sunAndMoon_adNativeFragment);

        // Scroll changes go to ScrollChangeListener, which holds this fragment.
        this.scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));

        this.dayBaseInfoFragment = (WeatherDayBaseInfoFragment) getChildFragmentManager().findFragmentById(R.id.home_base_fragment);
        this.airQualityFragment = (AirQualityFragment) getChildFragmentManager().findFragmentById(R.id.airQualityFragment);

        this.weekFragment = (WeekWeatherFragment) getChildFragmentManager().findFragmentById(R.id.home_week_fragment);
        this.dayDetailsFragment = (WeatherDayDetailsFragment) getChildFragmentManager().findFragmentById(R.id.home_details_fragment);
        this.radarFragment = (RadarFragment) getChildFragmentManager().findFragmentById(R.id.radar_fragment);
        // The radar child gets the place here, since updateViews only calls refreshAnimation on
        // it.
        if (this.radarFragment != null) {
            this.radarFragment.location = this.location;
        }
        this.sunAndMoonFragment = (SunAndMoonFragment) getChildFragmentManager().findFragmentById(R.id.sun_and_moon_fragment);
        this.hours24Fragment = (Weather24HoursFragment) getChildFragmentManager().findFragmentById(R.id.home_24_fragment);
        this.proBannerLayout = inflate.findViewById(R.id.pro_once_layout);
        // The one-time pro offer shows while the proOnce preference is true (the default when
        // unset) and the user is not pro; its button goes to ClickListenerWithIndex with index 4.
        if (SharedPrefs.readBoolean(this.activity, "proOnce", true) && !AppState.IS_PRO) {
            this.proBannerLayout.setVisibility(View.VISIBLE);
            (inflate.findViewById(R.id.btn_pro)).setOnClickListener(new ClickListenerWithIndex(4, this));
        }
        // The key must be set before the cache lookup and every fetch below, because they all use
        // it.
        this.locationKey = ObjectUtils.locationKey(this.location);
        Log.d("My wfif weTHER INFO ", this.location.getName() + this.locationKey);
        try {
            // Cached data is shown at once. A key that maps to null triggers a fetch. A location
            // that is not in the cache at all is fetched further below.
            if (AppState.locationWeathers.containsKey(this.locationKey)) {

                this.forecastData = AppState.locationWeathers.get(this.locationKey);
                if (this.forecastData != null) {
                    updateViews();
                } else {
                    fetchForecast();
                }
                Log.d("My weather from locWeathers -- ", this.location.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the default place, or any place when RELOAD_ON_RESUME is set, gets a time-based
        // refresh, and AppState.newPlace skips that check once and is cleared. Because
        // fetchForecast cancels earlier calls, a fetch here supersedes one started by the cache
        // branch, and cached data already drawn stays until the new answer arrives.
        if (this.locationKey.equals(ObjectUtils.locationKey(AppState.defaultLocation)) || AppState.RELOAD_ON_RESUME) {
            if (this.location != null) {
                if (AppState.newPlace) {
                    AppState.newPlace = false;
                } else if (TimeFormatter.isUpdateDue(this.location, this.activity)) {
                    fetchForecast();
                }
            }
        }
        // A place never fetched (not cached, no local time yet, so no update counts as due) is
        // fetched now unless a request is already on its way, or its page would stay empty.
        if (!AppState.locationWeathers.containsKey(this.locationKey) && this.forecastCall == null) {
            fetchForecast();
        }


        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Releases the video player when the fragment is destroyed; any failure is ignored.
            this.videoLayout.onDestroyVideoLayout();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // The player is paused only if it exists and is playing. IllegalStateException, which
            // MediaPlayer throws when a call does not fit its state, is swallowed.
            if (this.videoLayout.getMediaPlayer() != null && this.videoLayout.getMediaPlayer().isPlaying()) {
                try {
                    this.videoLayout.getMediaPlayer().pause();
                } catch (IllegalStateException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: it restarts a player that exists and is not playing, and ignores
            // state errors.
            if (this.videoLayout.getMediaPlayer() != null && !this.videoLayout.getMediaPlayer().isPlaying()) {
                try {
                    this.videoLayout.getMediaPlayer().start();
                } catch (IllegalStateException ignored) {
                }
            }

        } catch (Exception ignored) {
        }
    }

}
