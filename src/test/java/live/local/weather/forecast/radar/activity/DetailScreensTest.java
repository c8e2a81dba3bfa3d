/*
 * Opens each detail screen with the intent the main screen builds for it and checks what it shows,
 * how its parts stay in step and that back closes it. Forecast data comes from a local StubServer.
 * setUp points the static ApiClient.baseUrl at that server and resets the static AppState and
 * ForecastAdapter fields. tearDown stops the server and restores the same statics, so no test
 * inherits another's pro flag, cache or base URL. The helpers run Robolectric's paused main looper
 * (idle, waitFor), bind a RecyclerView row (row), read a TextView's text (text) and save a PNG of
 * the window (screenshot).
 */
package live.local.weather.forecast.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import api.ApiClient;
import app.adapters.ForecastAdapter;
import app.listeners.AppState;
import app.locale.SharedPrefs;
import app.weather.ui.ForecastDetailFragment;
import app.weather.ui.WeatherDetailFragment;
import aqi.AqiColorHelper;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;
import stubserver.StubServer;

/**
 * The detail screens opened from the main screen's cards (issue 7): day details, 14 days, 72 hours,
 * air quality and radar, each started with the intent MainActivity builds for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DetailScreensTest {
    /**
     * Started anew in each setUp and stopped in tearDown.
     */
    private StubServer server;
    private Context context;
    /**
     * The cache key and every fetch query are built from these coordinates as "lat,lon", here
     * "50.4501,30.5234".
     */
    private final Location kyiv = new Location(0, "Ukraine", 50.4501, 30.5234, "2026-01-01 12:00",
            1767261600L, "Kyiv", "Kyiv City", "Europe/Kyiv");

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which port() then reports.
        server = StubServer.start(0);
        // Every ApiClient request now goes to the stub; tests that need failing requests later
        // replace this with port 1.
        ApiClient.baseUrl = "http://127.0.0.1:" + server.port();
        context = RuntimeEnvironment.getApplication();
        // Cached places and forecasts are static, so they are cleared to make each test start
        // uncached, non-pro and limited to seven days.
        AppState.locations.clear();
        AppState.locationWeathers.clear();
        AppState.IS_PRO = false;
        AppState.LIMIT_DAYS_FORECAST = 7;
        ForecastAdapter.currentActivity = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the base URL from the weather.api.baseUrl system property rather than leaving
        // the stub's address behind.
        ApiClient.baseUrl = System.getProperty("weather.api.baseUrl");
        AppState.locationWeathers.clear();
        AppState.IS_PRO = false;
        ForecastAdapter.currentActivity = null;
    }

    @Test
    public void dayDetailsFetchesTheForecastAndKeepsListAndPagesInStep() throws Exception {
        // Fahrenheit, mph and mbar are chosen here so the summary page checks below can tell these
        // units from the defaults.
        SharedPrefs.writeString(context, "keyTempC", "tempF");
        SharedPrefs.writeString(context, "keyWindSpeed", "windSpeed_MPH");
        SharedPrefs.writeString(context, "keyPressure", "pressure_MBAR");
        // As MainActivity.onProgress opens it for the third day of the week card; nothing cached.
        Intent intent = new Intent(context, DaysDetailsActivity.class).putExtra("index", 2).putExtra("location", kyiv);
        DaysDetailsActivity a = Robolectric.buildActivity(DaysDetailsActivity.class, intent).setup().get();
        // The forecast is fetched off the main thread, so the pager and its adapter appear only
        // after some looper and real time.
        waitFor(() -> a.dayPager != null && a.dayPager.getAdapter() != null);
        screenshot(a, "DaysDetails");

        // With IS_PRO false and the seven-day limit from setUp, the list holds seven days, the
        // pager opens on the intent's index 2, and the upgrade text shows.
        assertEquals(7, a.dayAdapter.getItemCount());
        assertEquals(2, a.dayPager.getCurrentItem());
        assertEquals(View.VISIBLE, a.upgradeText.getVisibility());
        // A tap on the fourth day moves the pages; a swipe to the second page moves the list.
        row(a.daysRecycler, 3).performClick();
        idle();
        assertEquals(3, a.dayPager.getCurrentItem());
        assertEquals(3, a.dayAdapter.selectedPosition);
        a.dayPager.setCurrentItem(1);
        idle();
        assertEquals(1, a.dayAdapter.selectedPosition);

        // The summary page of that day, in the units of the settings.
        Forecastday day = a.forecastData.getForecast().getForecastday().get(1);
        View page = ((WeatherDetailFragment) a.dayFragments.get(1)).getView();
        // The cast truncates, so a max of 71.6 °F must read "71°".
        assertEquals((int) day.getDay().getMaxtempF() + "°", text(page, R.id.max_temp));
        assertTrue(text(page, R.id.wind), text(page, R.id.wind).contains(" " + context.getString(R.string.mph)));
        assertTrue(text(page, R.id.pressure), text(page, R.id.pressure).endsWith(" " + context.getString(R.string.unit_pressure_mbar)));

        a.upgradeText.performClick();
        // The shadow records the intent the click started without running it, so only its target
        // class is checked.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void dayDetailsFromTheCacheInRightToLeftWithDetailPages() throws Exception {
        // The week of the place's own time, whose moonsets fall on the day after the moonrise.
        server.clock = java.time.Clock.fixed(java.time.Instant.parse("2026-01-01T10:00:00Z"), java.time.ZoneOffset.UTC);
        // Puts a seven-day forecast into the cache under the "lat,lon" key before the screen
        // starts, so the screen must build from the cache.
        AppState.locationWeathers.put(kyiv.getLat() + "," + kyiv.getLon(), fetch(7));
        // Nothing may be fetched: the address leads nowhere.
        ApiClient.baseUrl = "http://127.0.0.1:1";
        // The Arabic language value sets up the right-to-left case this test is about.
        SharedPrefs.writeString(context, "keySelectedLang", "valueSelectedLangArab");
        // As MainActivity.onCancel opens it from the sun and moon card.
        Intent intent = new Intent(context, DaysDetailsActivity.class).putExtra("index", 0)
                .putExtra("flag", "flag").putExtra("location", kyiv);
        DaysDetailsActivity a = Robolectric.buildActivity(DaysDetailsActivity.class, intent).setup().get();
        idle();

        List<Forecastday> days = a.forecastData.getForecast().getForecastday();
        assertTrue(a.dayFragments.get(0) instanceof ForecastDetailFragment);
        // Pages run from the last day to the first, so day 0 is the last page.
        assertEquals(6, a.dayPager.getCurrentItem());
        row(a.daysRecycler, 1).performClick();
        idle();
        assertEquals(5, a.dayPager.getCurrentItem());
        ForecastDetailFragment shown = (ForecastDetailFragment) a.dayFragments.get(a.dayPager.getCurrentItem());
        assertEquals(days.get(1).getDateEpoch(), shown.forecastDay.getDateEpoch());
        assertEquals((int) days.get(1).getDay().getMaxtempC() + "°", text(shown.getView(), R.id.max_temp_text));
        // The moon is up 12 h 24 min, across midnight.
        String moon = text(shown.getView(), R.id.moonrise_moonset_text);
        // The duration text must start with "12 " for the hours and contain " 24 " for the
        // minutes.
        assertTrue(moon, moon.startsWith("12 ") && moon.contains(" 24 "));
        a.dayPager.setCurrentItem(4);
        idle();
        assertEquals(2, a.dayAdapter.selectedPosition);
    }

    @Test
    public void fourteenDaysShowsTheDaysTheForecastHoldsAndTheUpsell() throws Exception {
        // As MainActivity.onRetry opens it from the week card.
        Intent intent = new Intent(context, Weather_14d_Activity.class).putExtra("data", kyiv);
        Weather_14d_Activity a = Robolectric.buildActivity(Weather_14d_Activity.class, intent).setup().get();
        // waitFor only sees the adapter appear, and the extra idle lets the rows it posts get laid
        // out before the screenshot.
        waitFor(() -> a.daysAdapter != null);
        idle();
        screenshot(a, "Weather14d");
        assertEquals(7, a.daysRecycler.getAdapter().getItemCount());
        // the rows keep the week card's side margins: the maximum temperature ends 16 dp from the edge
        View max = row(a.daysRecycler, 0).findViewById(R.id.max_temp_text);
        int[] at = new int[2];
        max.getLocationInWindow(at);
        assertEquals(a.getWindow().getDecorView().getWidth() - 16 * a.getResources().getDisplayMetrics().density,
                at[0] + max.getWidth(), 1);
        assertEquals(View.VISIBLE, a.upsellLayout.getVisibility());
        a.upgradeButton.performClick();
        assertEquals(SubscribeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());

        // A pro user gets all fourteen days and no upsell.
        AppState.IS_PRO = true;
        AppState.LIMIT_DAYS_FORECAST = 14;
        Weather_14d_Activity pro = Robolectric.buildActivity(Weather_14d_Activity.class, intent).setup().get();
        waitFor(() -> pro.daysAdapter != null);
        assertEquals(14, pro.daysRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, pro.upsellLayout.getVisibility());
    }

    @Test
    public void withTheServerDownTheDayScreensStayEmptyAndStillGoBack() throws Exception {
        // Nothing listens on port 1, so both screens' fetches fail.
        ApiClient.baseUrl = "http://127.0.0.1:1";
        DaysDetailsActivity days = Robolectric.buildActivity(DaysDetailsActivity.class,
                new Intent(context, DaysDetailsActivity.class).putExtra("index", 0).putExtra("location", kyiv)).setup().get();
        Weather_14d_Activity week = Robolectric.buildActivity(Weather_14d_Activity.class,
                new Intent(context, Weather_14d_Activity.class).putExtra("data", kyiv)).setup().get();
        // Ten rounds of looper time plus a short real sleep give the failing background requests
        // time to come back and post their results before the asserts.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNull(days.forecastData);
        assertNull(days.dayAdapter);
        assertNull(week.daysAdapter);
        assertEquals(View.VISIBLE, week.upsellLayout.getVisibility());
        days.findViewById(R.id.back).performClick();
        week.findViewById(R.id.back).performClick();
        assertTrue(days.isFinishing() && week.isFinishing());
    }

    @Test
    public void seventyTwoHoursFromTheTappedHourWithDateHeaders() throws Exception {
        SharedPrefs.writeString(context, "keyTempC", "tempF");
        // Three days of hours from the stub, flattened into one list so index 30 is the tapped
        // hour.
        WeatherApiForecastData data = fetch(3);
        List<Hour> all = new ArrayList<>();
        for (Forecastday d : data.getForecast().getForecastday()) all.addAll(d.getHour());
        // As MainActivity.onForecastLoaded opens it: 06:00 of the second day.
        Intent intent = new Intent(context, Weather_72h_Activity.class).putExtra("data", data).putExtra("position", 30);
        Weather_72h_Activity a = Robolectric.buildActivity(Weather_72h_Activity.class, intent).setup().get();
        idle();
        screenshot(a, "Weather72h");

        // The 42 hours left of the three days, from the tapped one on.
        assertEquals(all.size() - 30, a.hoursAdapter.getItemCount());
        View first = row(a.hoursRecycler, 0);
        // The hour's time string is cut by position: from character 11 on is the clock, 8 to 10
        // the day and 5 to 7 the month, so the header must end in day.month.
        assertEquals(all.get(30).getTime().substring(11), text(first, R.id.time_text));
        assertEquals((int) all.get(30).getTempF() + "°", text(first, R.id.temp_text));
        TextView header = first.findViewById(R.id.date_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.getText().toString(), header.getText().toString().endsWith(
                all.get(30).getTime().substring(8, 10) + "." + all.get(30).getTime().substring(5, 7)));
        assertEquals(View.GONE, row(a.hoursRecycler, 1).findViewById(R.id.date_header).getVisibility());
        // Midnight of the third day opens a new date.
        assertEquals("00:00", all.get(48).getTime().substring(11));
        assertEquals(View.VISIBLE, row(a.hoursRecycler, 18).findViewById(R.id.date_header).getVisibility());
        assertEquals(View.GONE, row(a.hoursRecycler, 19).findViewById(R.id.date_header).getVisibility());

        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void airQualityShowsEachBandInItsColour() throws Exception {
        // As MainActivity.onComplete opens it from the air quality card.
        AirQualityActivity a = Robolectric.buildActivity(AirQualityActivity.class,
                new Intent(context, AirQualityActivity.class)).setup().get();
        screenshot(a, "AirQuality");
        // Swatch ids keep their spellings as they stand; swatch i is paired with colour i and
        // checked through the fill colour of its GradientDrawable background.
        int[] swatches = {R.id.fixed_color_good, R.id.fixed_color_moderate, R.id.fixed_color_unhealthy,
                R.id.fixde_color_very_unhealthy, R.id.fixed_color_hazardous, R.id.fixed_color_verey_hazardours};
        int[] colours = {R.color.aqi_good, R.color.aqi_moderate, R.color.aqi_unhealthy_sensitive,
                R.color.aqi_unhealthy, R.color.aqi_very_unhealthy, R.color.aqi_hazardous};
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable bg = (GradientDrawable) a.findViewById(swatches[i]).getBackground();
            assertEquals(ContextCompat.getColor(a, colours[i]), bg.getColor().getDefaultColor());
        }
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void airQualityBandEdges() {
        // Both ends of each band are tried, in pairs: 0 and 50 good, 51 and 100 moderate, and so
        // on up to 301 and 500 hazardous, so an off-by-one at any bound fails.
        int[] edges = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500};
        int[] colours = {R.color.aqi_good, R.color.aqi_good, R.color.aqi_moderate, R.color.aqi_moderate,
                R.color.aqi_unhealthy_sensitive, R.color.aqi_unhealthy_sensitive, R.color.aqi_unhealthy,
                R.color.aqi_unhealthy, R.color.aqi_very_unhealthy, R.color.aqi_very_unhealthy,
                R.color.aqi_hazardous, R.color.aqi_hazardous};
        for (int i = 0; i < edges.length; i++) {
            assertEquals("aqi " + edges[i], ContextCompat.getColor(context, colours[i]), AqiColorHelper.colorFor(context, edges[i]));
        }
    }

    @Test
    public void radarLoadsThePlaceAndEachLayerAndBackClosesTheWebViewFirst() throws Exception {
        // The address the radar card (WindyMapClickListener) hands to MainActivity.onError.
        String url = "https://www.windy.com/?temp," + kyiv.getLat() + ',' + kyiv.getLon() + ",8";
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class,
                new Intent(context, RadarActivity.class).putExtra("url", url)).setup().get();
        WebView web = a.findViewById(R.id.windy);
        // The shadow records the last URL given to loadUrl, which is how every load here is
        // checked.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        int[] buttons = {R.id.windy_layer_1, R.id.windy_layer_2, R.id.windy_layer_3, R.id.windy_layer_4,
                R.id.windy_layer_5, R.id.windy_layer_6, R.id.windy_layer_7, R.id.windy_layer_8, R.id.windy_layer_back};
        // Layer i is expected to load a URL containing layers[i]; the ninth button,
        // windy_layer_back, only needs a plain windy.com query.
        String[] layers = {"?radar,", "?satellite,", "?temp,", "?rain,", "?clouds,", "?dustsm,", "?camsEu,pm2p5,",
                "/hurricanes/", "windy.com/?"};
        for (int i = 0; i < buttons.length; i++) {
            // Back shows the layer buttons over a hidden web view; a layer hides them and shows the page.
            a.findViewById(R.id.back_btn).performClick();
            assertEquals(View.GONE, web.getVisibility());
            assertEquals(View.VISIBLE, a.container.getVisibility());
            assertFalse(a.isFinishing());
            a.findViewById(buttons[i]).performClick();
            idle();
            String loaded = shadowOf(web).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith("https://www.windy.com/") && loaded.contains(layers[i]));
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(View.GONE, a.container.getVisibility());
        }
        // After the loop the page is showing, so the first back only brings back the buttons; the
        // second, with the buttons shown, finishes.
        a.findViewById(R.id.back_btn).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void radarWithoutAnAddressOpensTheDefaultPage() {
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class,
                new Intent(context, RadarActivity.class).putExtra("url", "")).setup().get();
        // An empty url extra leads to the temp layer with no coordinates.
        assertEquals("https://www.windy.com/?temp,", shadowOf((WebView) a.findViewById(R.id.windy)).getLastLoadedUrl());
    }

    // ---- helpers ----

    private WeatherApiForecastData fetch(int days) throws Exception {
        // A synchronous execute against the stub, asking for the given number of days with the
        // "yes" flags and English text; a null body fails the test at once.
        WeatherApiForecastData data = ApiClient.getInstance().service.getForecast(kyiv.getLat() + "," + kyiv.getLon(),
                "YOUR_WEATHER_API_KEY", days + "", "yes", "yes", "en").execute().body();
        assertNotNull(data);
        return data;
    }

    private static void idle() {
        // Robolectric's main looper is paused, so this advances its clock by 200 ms and runs every
        // task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds of 100 ms looper time plus 10 ms real sleep, so background threads can
        // finish too; the final assert fails with "timed out" if the condition still does not
        // hold.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The row at the adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // Measuring and laying out at the list's current size binds the rows for the new scroll
        // position; without it findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so no screenshot is taken.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and mkdirs creates target/screenshots if
        // it is missing.
        File out = new File("target/screenshots/detail-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
