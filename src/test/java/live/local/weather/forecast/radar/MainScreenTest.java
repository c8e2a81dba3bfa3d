/*
 * Robolectric tests that drive MainActivity as a user would and check its pages, cards, search
 * page, drawer and location button through their views, plus the readability of page text over its
 * backgrounds. Each test resets the shared static AppState and database holder in setUp, stores
 * places and preferences, then builds the activity through open or directly through Robolectric.
 * Work on background threads is awaited with waitFor, which alternates main-looper idling with
 * short real sleeps until a condition holds. The controller kept in ctl is torn down after every
 * test. Screenshots are written under target/screenshots as a side product.
 */
package live.local.weather.forecast.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapters.PageDotAdapter;
import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import app.listeners.LocationHelper;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.weather.WeatherUtils;
import app.weather.ui.CitySearchFragment;
import app.weather.ui.WeatherFragment;
import live.local.weather.forecast.radar.activity.AirQualityActivity;
import live.local.weather.forecast.radar.activity.DaysDetailsActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.RadarActivity;
import live.local.weather.forecast.radar.activity.SettingsActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.activity.Weather_14d_Activity;
import live.local.weather.forecast.radar.activity.Weather_72h_Activity;
import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;
import live.local.weather.forecast.radar.db.LoadWork;
import live.local.weather.forecast.radar.model.Condition;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;

/**
 * The main screen as a user finds it: places saved through the app's DAO, the home place in its
 * preference, MainActivity started, then pages, cards, the search page and the drawer used through
 * their views, with forecasts from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainScreenTest {
    /**
     * Shared fixture places; the home place stored by open is whichever of them is passed last.
     */
    private static final Location PARIS = new Location(0, "France", 48.8566, 2.3522, "", 0, "Paris", "Ile-de-France", "Europe/Paris");
    private static final Location BERLIN = new Location(0, "Germany", 52.52, 13.405, "", 0, "Berlin", "Berlin", "Europe/Berlin");
    /**
     * Created fresh for each test in setUp and closed in tearDown.
     */
    private AppRunner runner;
    /**
     * Controller of the activity under test, kept so tearDown and the resume tests can drive its
     * lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> ctl;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // AppState's fields are static, so they are reset here to keep one test's flags, cached
        // forecasts or places from leaking into the next.
        AppState.locations = new ArrayList<>();
        AppState.locationWeathers.clear();
        AppState.defaultLocation = null;
        AppState.ADD_LOC = AppState.RELOAD_ON_RESUME = AppState.UPDATE_VALUES_ON_RESUME = false;
        AppState.OPEN_DEF_LOCATION = AppState.newPlace = AppState.NO_FORECAST = AppState.CHANGE_LANG = false;
        AppState.RELOAD_POSITION_ON_RESUME = -1;
        AppState.IS_PRO = false;
        PageDotAdapter.currentPage = 0;
        LoadWork.weathersLoaded = false;
        // Cleared so that no database instance from an earlier test is carried over.
        AppDatabaseHolder.instance = null;
        app = RuntimeEnvironment.getApplication();
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        try {
            // Wrapped in a try because the timeout test has already destroyed the activity, and a
            // second destroy through the same controller may throw.
            ctl.pause().stop().destroy();
        } catch (Exception ignored) {
        }
        runner.close();
        // Cleared again after closing the runner so a later test cannot reach this test's
        // database.
        AppDatabaseHolder.instance = null;
    }

    /** Saves the places through the app's DAO, the last one as home, and starts from the launcher. */
    private MainActivity open(Location... places) throws Exception {
        for (Location place : places) {
            AppDatabaseHolder.getInstance(app).database.locationDao().insert(place);
        }
        // The home place is written as Gson JSON under keyDefJson; an empty varargs call fails
        // here with an index of -1.
        SharedPrefs.writeString(app, "keyDefJson", new com.google.gson.Gson().toJson(places[places.length - 1]));
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        // Returns only once the page the pager opened on has forecast data, so callers can read
        // forecastData without waiting themselves.
        waitFor(() -> page(main, main.viewPager.getCurrentItem()).forecastData != null);
        return main;
    }

    private static WeatherFragment page(MainActivity main, int index) {
        // Throws ClassCastException when index points at the search page, so callers pass only
        // place-page indexes.
        return (WeatherFragment) main.pages.get(index);
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // At most 200 rounds, each advancing the main looper's clock by 100 ms (up to 20 s of
        // looper time). The 10 ms real sleep gives work on other threads, such as network fetches,
        // time to post its results.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent clicked(Activity activity, View view) {
        // getNextStartedActivity takes intents off a queue, so each call returns the next one
        // started, or null if the click started nothing.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the drawer slide: it moves as it is drawn, so the screen is drawn between frames. */
    private static void settle(Activity activity) {
        // The bitmap serves only as a drawing target; its size does not affect the drawer.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(1200, 2700, android.graphics.Bitmap.Config.ARGB_8888);
        // 30 frames of 20 ms, about 600 ms of looper time, each preceded by a draw so the drawer
        // animation advances.
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas(bmp));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Saves what the activity shows to target/screenshots/main-NAME.png (AppRunner's code). */
    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the view must already be laid out; a zero
        // width or height would make createBitmap throw.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        java.io.File out = new java.io.File("target/screenshots/main-" + name + ".png");
        // Creates target/screenshots when absent; mkdirs is a no-op when it exists.
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    @Test
    public void pagesFollowTheStoredPlacesWithSearchLastAndHomeSelected() throws Exception {
        MainActivity main = open(PARIS, BERLIN);
        // Two stored places plus the search page make three pages, with the search page last in
        // left-to-right layout.
        assertEquals(3, main.pages.size());
        assertEquals("Paris", page(main, 0).location.getName());
        assertEquals("Berlin", page(main, 1).location.getName());
        assertTrue(main.pages.get(2) instanceof CitySearchFragment);
        // The screen opens on the first page; the home place's dot is the filled one.
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(1, PageDotAdapter.currentPage);
        assertEquals(3, main.pageState.getItemCount());
        shot(main, "pages");

        // The drawer slides in over several frames, so it is drawn out by settle before its open
        // state is checked.
        main.leftButton.performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));
        main.closeDrawer();
        main.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right button moves to the search page at index 2, which hides the forecast content
        // and sets a fixed navigation bar colour.
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(View.GONE, main.contentLayout.getVisibility());
        assertEquals(0xFF227DB1, main.getWindow().getNavigationBarColor());
        // Back on the search page returns to the last place's page, which fetches its forecast.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.contentLayout.getVisibility());
        // Berlin's page fetches its forecast only when shown, so this waits for the fetch that
        // going back started.
        waitFor(() -> page(main, 1).forecastData != null);
        assertEquals(1, main.pageState.pendingPage);
        // The bars take the colour of the shown page's weather.
        WeatherFragment berlin = page(main, 1);
        // The expected colour is derived the same way the page derives it: the background colour
        // string for the current condition code and the day flag (isDay above zero), parsed to an
        // int.
        assertEquals(android.graphics.Color.parseColor(WeatherUtils.getBackgroundColor(berlin.forecastData.getCurrent()
                .getCondition().getCode(), berlin.forecastData.getCurrent().getIsDay() > 0)), main.getWindow().getNavigationBarColor());
    }

    @Test
    public void backWithNoSavedPlacesLeavesTheApp() throws Exception {
        // No places: the pager holds the search page alone.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no stored places, open cannot be used because it indexes the last place; the
        // activity is built directly and the pager holds only the search page.
        assertEquals(1, main.pages.size());
        main.onBackPressed();
        // Back on the lone search page finishes the activity instead of moving to another page.
        assertTrue(main.isFinishing());
    }

    @Test
    public void forecastPageShowsTheCardsInTheChosenUnits() throws Exception {
        // The unit preferences are written before open so the activity reads them when it is
        // created.
        SharedPrefs.writeString(app, "keyTempC", "tempF");
        SharedPrefs.writeString(app, "keyWindSpeed", "windSpeed_MPH");
        SharedPrefs.writeString(app, "keyPressure", "pressure_INHG");
        SharedPrefs.writeString(app, "keyPrecipitation", "precipitation_IN");
        MainActivity main = open(PARIS);
        WeatherFragment wf = page(main, 0);
        View v = wf.requireView();
        Hour hour = wf.dayDetailsFragment.hour;
        assertNotNull(hour);
        // Temperature is rounded, so 71.6 °F shows as "72".
        assertEquals(Math.round(wf.forecastData.getCurrent().getTempF()) + "", text(v, R.id.temp_text));
        // Dew point is truncated by the int cast, so 35.9 shows as "35°" and not "36°".
        assertEquals((int) hour.getDewpointF() + "°", text(v, R.id.dewpoint_text));
        assertEquals(hour.getPressureIn() + " " + main.getString(R.string.pressure_in), text(v, R.id.pressure_text));
        assertEquals(hour.getPrecipIn() + " " + main.getString(R.string.precipitation_in), text(v, R.id.precipitation_text));
        // The wind text carries more after the speed and unit, so only its start is compared.
        assertTrue(text(v, R.id.wind_text).startsWith(hour.getWindMph() + " " + main.getString(R.string.windSpeedMph)));
        shot(main, "units");

        // Each card's root view takes its fragment tag's id, so taps go to the cards' own views.
        Intent hours = clicked(main, wf.hours24Fragment.requireView().findViewById(R.id.hourly_details_layout));
        assertEquals(Weather_72h_Activity.class.getName(), hours.getComponent().getClassName());
        // A default of -1 makes a missing position extra fail the comparison.
        assertEquals(TimeFormatter.getForecastHour(wf.forecastData), hours.getIntExtra("position", -1));
        assertEquals(Weather_14d_Activity.class.getName(), clicked(main, wf.weekFragment.requireView().findViewById(R.id.week_details_layout)).getComponent().getClassName());
        assertEquals(AirQualityActivity.class.getName(), clicked(main, wf.airQualityFragment.requireView()).getComponent().getClassName());
        assertEquals(RadarActivity.class.getName(), clicked(main, wf.radarFragment.requireView().findViewById(R.id.radar_layout)).getComponent().getClassName());
        assertEquals(DaysDetailsActivity.class.getName(), clicked(main, wf.sunAndMoonFragment.requireView()).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshFetchesAndTurnsTheSpinnerOff() throws Exception {
        MainActivity main = open(PARIS);
        WeatherFragment wf = page(main, 0);
        // The cache is emptied so the refresh's result can be detected when the page's key
        // reappears.
        AppState.locationWeathers.clear();
        // The pull as SwipeRefreshLayout reports it: its refresh listener is called.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(wf.swipeRefresh)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second of looper time after the pull, the spinner is still on, which shows it stays
        // on while the fetch runs.
        assertTrue(wf.swipeRefresh.isRefreshing());
        // Both the fetched forecast and the spinner switching off must be seen before the test
        // goes on.
        waitFor(() -> AppState.locationWeathers.containsKey(wf.locationKey) && !wf.swipeRefresh.isRefreshing());
        // Pro banners are shown to a user who is not pro.
        assertEquals(View.VISIBLE, wf.requireView().findViewById(R.id.banner_pro_layout).getVisibility());
        assertEquals(View.VISIBLE, main.proBanner.getVisibility());
    }

    @Test
    public void searchPageShowsPopularCitiesAddsAPlaceAndRejectsADuplicate() throws Exception {
        Location london = new Location(0, "United Kingdom", 51.52, -0.11, "", 0, "London", "City of London", "Europe/London");
        MainActivity main = open(london);
        main.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever page getHomePageIndex names is cast to the search fragment, so the test fails
        // with ClassCastException if that index points at a place page.
        CitySearchFragment search = (CitySearchFragment) main.pages.get(main.getHomePageIndex());
        androidx.recyclerview.widget.RecyclerView popular = search.resultsRecycler;
        assertTrue(popular.getAdapter().getItemCount() > 5);
        // The recycler is measured and laid out by hand at 1080 by 4000 px so it creates view
        // holders; without layout, findViewHolderForAdapterPosition returns null.
        popular.measure(0, 0);
        popular.layout(0, 0, 1080, 4000);
        // London (row 1) is saved already: the duplicate notice.
        popular.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(main.getString(R.string.location_duplicate), ShadowToast.getTextOfLatestToast());

        // Typing searches as you type; picking a suggestion saves the place and rebuilds the screen.
        search.searchInput.setText("Berl");
        // The search runs off the main thread, so this waits until suggestions have filled the
        // list.
        waitFor(() -> !search.locations.isEmpty());
        assertEquals("Berlin", search.locations.get(0).getName());
        // A tap on the first suggestion, Berlin, with null views, since the listener is only given
        // the position.
        search.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // London plus Berlin give two stored places.
        assertEquals(2, AppDatabaseHolder.getInstance(app).database.locationDao().getAll().size());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The rebuilt activity is built from the intent the old one started, so it reads the
        // updated places: two place pages plus search.
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, rebuilt.pages.size());
        assertEquals("Berlin", page(rebuilt, 1).location.getName());
    }

    @Test
    public void searchThatTimesOutAfterTheScreenIsLeftIsDropped() throws Exception {
        MainActivity main = open(PARIS);
        main.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CitySearchFragment search = (CitySearchFragment) main.pages.get(main.getHomePageIndex());
        // a service that takes the request and never answers: it times out (10 s)
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
            api.ApiClient.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            search.searchInput.setText("Berl");
            // The activity is destroyed straight after typing, so the timeout arrives after the
            // search fragment has left the screen.
            ctl.pause().stop().destroy();
            // Up to 150 rounds of 100 ms looper time and 100 ms real sleep, about 15 s of real
            // time, longer than the 10 s timeout; the loop ends early once the search icon is
            // shown again.
            for (int i = 0; i < 150 && search.searchIcon.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
        // The search icon being visible again shows the failed search was wound up, and isAdded
        // confirms the fragment was already detached when it did so.
        assertEquals(View.VISIBLE, search.searchIcon.getVisibility());
        assertFalse(search.isAdded());
    }

    @Test
    public void drawerRowsAndItemsOpenWhatTheyAreWiredTo() throws Exception {
        MainActivity main = open(PARIS, BERLIN);
        main.menuButton.performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START));
        shot(main, "drawer");
        android.widget.ListView rows = main.locationListView;
        // Three rows: row 0 opens the places screen, and rows 1 and 2 are the two stored places in
        // storage order.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        // Row 1 is Paris, the first stored place, which sits on page 0.
        assertEquals(0, main.viewPager.getCurrentItem());
        rows.performItemClick(null, 0, 0);
        assertEquals(LocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each assertion pairs a drawer view id, as it stands, with the activity or intent its
        // click produces.
        assertEquals(RadarActivity.class.getName(), clicked(main, main.findViewById(R.id.menu_refresh)).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), clicked(main, main.findViewById(R.id.weatew)).getComponent().getClassName());
        assertEquals(WidgetNotifIconsSettingsActivity.class.getName(),
                clicked(main, main.findViewById(R.id.main_widget_notification_settings)).getComponent().getClassName());
        // Sharing goes through a chooser, so only the action is checked, not the wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, clicked(main, main.findViewById(R.id.menu_share)).getAction());
        assertEquals("mailto", clicked(main, main.findViewById(R.id.menu_contacts)).getData().getScheme());
        assertTrue(clicked(main, main.findViewById(R.id.menu_settings)).getData().toString().contains("privacy"));
        assertEquals(SubscribeActivity.class.getName(), clicked(main, main.proBanner).getComponent().getClassName());
        main.findViewById(R.id.widget_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag must match exactly, including its two spaces.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("My  Fragment"));
        // The title's location button asks for the location permission.
        main.titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rightToLeftPutsTheSearchPageFirstAndMirrorsPagesAndRows() throws Exception {
        // An Arabic language choice switches the screen to right-to-left, which reverses the page
        // order.
        SharedPrefs.writeString(app, "keySelectedLang", "valueSelectedLangArab");
        MainActivity main = open(PARIS, BERLIN);
        assertTrue(main.pages.get(0) instanceof CitySearchFragment);
        assertEquals("Berlin", page(main, 1).location.getName());
        // The stored order Paris, Berlin is mirrored: search page at 0, Berlin at 1, Paris at 2.
        assertEquals("Paris", page(main, 2).location.getName());
        // Row 1 is the first stored place, Paris.
        main.locationListView.performItemClick(null, 1, 1);
        // The same drawer row that gave page 0 in left-to-right layout gives page 2 here.
        assertEquals(2, main.viewPager.getCurrentItem());
        main.rightButton.performClick();
        // In right-to-left layout the right button leads to index 0, where the search page sits,
        // and the change takes effect without idling the looper.
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    public void resumeFlagsRebuildTheScreenAndStalePagesReload() throws Exception {
        // A language change (SettingsActivity sets CHANGE_LANG) marks every page stale.
        AppState.CHANGE_LANG = true;
        MainActivity main = open(PARIS, BERLIN);
        // The flag is consumed during startup, so a later resume does not repeat the rebuild.
        assertFalse(AppState.CHANGE_LANG);
        // The page at the far end from the search page is reloaded at once, the others when shown.
        assertFalse(page(main, 0).needsRefresh);
        WeatherFragment berlin = page(main, 1);
        assertTrue(berlin.needsRefresh);
        // Removing Berlin's cached forecast makes the reload that showing the page starts
        // observable when the key returns.
        AppState.locationWeathers.remove(berlin.locationKey);
        main.viewPager.setCurrentItem(1);
        // Showing the page clears its stale mark at once; the fetch itself finishes later.
        assertFalse(berlin.needsRefresh);
        waitFor(() -> AppState.locationWeathers.containsKey(berlin.locationKey));

        // Back from the places screen after a place was added there: the screen is rebuilt.
        ctl.pause().stop();
        AppState.ADD_LOC = true;
        // Pause, stop, then restart and resume is the lifecycle path of coming back from another
        // screen, the point where the activity checks ADD_LOC.
        ctl.restart().resume();
        assertFalse(AppState.ADD_LOC);
        // The rebuild is done by starting a new MainActivity, not by changing the pages in place.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleLocationButtonWithNoFixSavesTheCellsPlace() throws Exception {
        // The places screen was not opened in this process; a cell that the lookup knows (Tokyo).
        LocationActivity.instance = null;
        // Both statics are reset because other tests in the same process may have set them.
        LocationHelper.locationFound = false;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // One LTE cell with fixed identity values, the only cell data the lookup receives.
        shadowOf(tm).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("440").setMnc("10")
                        .setTac(5130).setCi(88112).build()).build()));
        MainActivity main = open(PARIS, BERLIN);
        main.titleView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // No device fix: a 0,0 fix and no last known position.
        android.location.Location none = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        none.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(none);
        // Null last-known positions on every provider leave the cell as the only source.
        for (String p : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(p, null);
        waitFor(() -> SharedPrefs.readString(app, "keyGpsLocationJson", "").contains("Tokyo"));
        List<String> names = new ArrayList<>();
        for (Location l : AppDatabaseHolder.getInstance(app).database.locationDao().getAll()) names.add(l.getName());
        // The found place is appended after the stored ones, so storage order shows it last.
        assertEquals(java.util.Arrays.asList("Paris", "Berlin", "Tokyo"), names);
        // Saving the place ends with MainActivity being started again so the screen picks up the
        // new page.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void titleLocationButtonWithLocationSwitchedOffAsksForThePlaceByHand() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = open(PARIS);
        main.titleView.performClick();
        // switched off right after the settings check passed
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Advances 5.5 s of looper time so work scheduled after the click can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        shot(main, "location-off");
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the window must carry this text.
        main.getWindow().getDecorView().findViewsWithText(found, "Please, set location manually", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /**
     * The lowest contrast, over the page's text views, between a text's drawn pixels and what lies
     * under them; the page is scrolled through a screen at a time.
     */
    private static double worstTextContrast(MainActivity main) {
        View root = main.getWindow().getDecorView();
        WeatherFragment wf = page(main, main.viewPager.getCurrentItem());
        List<TextView> texts = new ArrayList<>();
        collectTexts(wf.scrollView, texts);
        double worst = Double.MAX_VALUE;
        // Scrolls by half the visible height, so the frames overlap by half a screen and a text
        // cut off at one frame's edge appears whole in another.
        for (int top = 0; top < wf.scrollView.getChildAt(0).getHeight(); top += wf.scrollView.getHeight() / 2) {
            wf.scrollView.scrollTo(0, top);
            Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shown));
            // INVISIBLE, unlike GONE, keeps the texts' space in the layout, so the second drawing
            // has the same positions with only the text pixels removed.
            for (TextView t : texts) t.setVisibility(View.INVISIBLE);
            Bitmap under = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(under));
            for (TextView t : texts) t.setVisibility(View.VISIBLE);
            for (TextView t : texts) {
                Rect r = new Rect();
                // Texts off screen are skipped; intersect also clips the rectangle to the root's
                // bounds so getPixel stays inside the bitmaps.
                if (!t.getGlobalVisibleRect(r) || !r.intersect(0, 0, root.getWidth(), root.getHeight())) continue;
                // One is the lowest possible contrast ratio; each pixel that changed when the text
                // was hidden raises it, so best becomes the strongest ink-to-background contrast
                // in the text's area.
                double best = 1;
                for (int y = r.top; y < r.bottom; y++) {
                    for (int x = r.left; x < r.right; x++) {
                        int a = shown.getPixel(x, y), b = under.getPixel(x, y);
                        if (a != b) best = Math.max(best, contrast(a, b));
                    }
                }
                // A text whose pixels did not change at all, such as one drawn outside its visible
                // area, is left out of the minimum.
                if (best > 1) worst = Math.min(worst, best);
            }
        }
        // The scroll position is put back so later steps in the test see the page from its top.
        wf.scrollView.scrollTo(0, 0);
        return worst;
    }

    /** The shown texts that lie on the page's background (not on a card or banner of their own). */
    private static void collectTexts(View v, List<TextView> out) {
        // A view with its own background stops the walk for its whole subtree, so texts on cards
        // or banners are not measured against the page background.
        if (v.getVisibility() != View.VISIBLE || v.getBackground() != null) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // The ratio runs from 1 for equal colours up to 21 for black on white: (1 + 0.05) / (0 +
        // 0.05) = 21. White on 0x767676 gives about (1.05) / (0.181 + 0.05) ≈ 4.54, just above the
        // 4.5 the test requires.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double[] c = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            c[i] /= 255;
            // Converts each 0 to 255 channel to linear light: values at or below 0.04045 are
            // divided by 12.92, and larger ones follow the 2.4 power curve, so 255 maps to 1 and 0
            // to 0.
            c[i] = c[i] <= 0.04045 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        // Weights that sum to 1, so white has luminance 1 and black 0; green counts most and blue
        // least.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    @Test
    public void pageTextIsReadableOnTheStillBackgroundsDayAndNight() throws Exception {
        // With the moving background switched off, each drawing shows the same still background,
        // so the two bitmaps differ only where the texts are.
        SharedPrefs.writeBoolean(app, false, "keySwitchBackgroundAnimation");
        SharedPrefs.writeString(app, "keyTempC", "tempF");
        MainActivity main = open(PARIS);
        WeatherFragment wf = page(main, 0);
        // Clear night (the darkest colour), light snow by day (the lightest) and fog by day (the
        // lightest still placeholder).
        int[][] conditions = {{1000, 0}, {1066, 1}, {1135, 1}};
        for (int[] c : conditions) {
            // The condition and day flag are changed in place on the loaded forecast, and
            // updateViews redraws the page from them without a new fetch.
            wf.forecastData.getCurrent().setCondition(new Condition(c[0], "", ""));
            wf.forecastData.getCurrent().setIsDay(c[1]);
            wf.updateViews();
            shadowOf(Looper.getMainLooper()).idle();
            shot(main, "still-" + c[0] + "-" + c[1]);
            double worst = worstTextContrast(main);
            // The message names the measured contrast and the condition, so a failure shows which
            // background fell short.
            assertTrue("text contrast " + worst + " for condition " + c[0] + "/" + c[1], worst >= 4.5);
        }
    }
}
