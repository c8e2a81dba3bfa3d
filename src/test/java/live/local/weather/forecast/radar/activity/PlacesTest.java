/*
 * Robolectric tests that drive the app's place screens as a user would: first launch and
 * onboarding, the splash screen after a long absence, search, popular cities, finding the current
 * location through GPS, cell or IP lookup, and reordering, removing and choosing a home place
 * among saved places. setUp resets the static state of AppState, LocationActivity and the other
 * screens before each test, because statics outlive a test in the same JVM. Tests seed places
 * through save or openSaved, which insert into the database through the location DAO and then
 * reload AppState. waitFor awaits asynchronous work by advancing the main looper and sleeping
 * briefly so background threads can answer. Results are read back from the database, from place
 * JSON stored in SharedPrefs under keyDefJson and keyGpsLocationJson, from Robolectric's record of
 * started activities and toasts, and from dialog fragments looked up by class.
 */
package live.local.weather.forecast.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.adhelper.AdsHelper;
import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import app.listeners.LocationHelper;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.AppRunner;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.ads.AdOpen;
import live.local.weather.forecast.radar.model.Location;

/**
 * Issue 5: the start, the onboarding and every way to add, order and remove a place, run as a
 * user runs them against the stand-in server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PlacesTest {
    /**
     * Launches the app and follows it through its screens with launch, runUntil and top; a new one
     * is made in setUp and closed in tearDown, so no test sees another's screens.
     */
    private AppRunner runner;
    /**
     * The Robolectric application; the same object is cast to AdOpen in the widget test, which
     * reads its stopTime.
     */
    private Application app;

    /**
     * Every static that a screen or helper reads is put back to a known value here, because a
     * value left by one test would otherwise change what the next test's screens do.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Helpers that only hold a static context would otherwise keep the application object of
        // an earlier test.
        AppState.context = app;
        AppState.locations.clear();
        AppState.locationWeathers.clear();
        AppState.mapCities.clear();
        AppState.defaultLocation = null;
        AppState.interData = false;
        // Clearing the holder makes getInstance open a fresh database for this test's application,
        // so savedNames starts empty.
        AppDatabaseHolder.instance = null;
        LocationActivity.currentLocation = null;
        LocationActivity.instance = null;
        // Zero coordinates stand for "no earlier IP lookup";
        // myLocationWhoseNameLookupCannotReachTheServerEndsTheLoading replaces them with real ones
        // before it opens the screen.
        LocationActivity.defaultCoordinates = Arrays.asList(0d, 0d);
        LocationHelper.locationFound = false;
        OnboardActivity.alreadyLaunched = false;
        SplashActivity.skipNextSplash = false;
        AdOpen.adShowing = false;
        AdsHelper.lastRequestTime = 0;
        // Created after every static above is reset, so the runner never observes the previous
        // test's state.
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        // Closes the runner even when the test body failed, so a failed test leaves nothing
        // running for the next one.
        runner.close();
    }

    // ---- helpers ----

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time, running every task and
        // delayed message that falls due within it; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the stand-in server's threads run until the condition holds. */
    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Polls up to seconds times ten. Each round moves looper time forward 100 ms and then
        // really sleeps 10 ms, so threads outside the looper, such as HTTP calls, can progress.
        // For 10 seconds that is 100 rounds: 10 s of looper time but only about 1 s of real sleep.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition met only on the last round still passes,
        // and a timeout fails with the limit in its message.
        assertTrue("condition not reached in " + seconds + " s", condition.getAsBoolean());
    }

    private static Location place(String name, double lat, double lon) {
        // Country, region and the "UTC" time zone are fixed, so the places built here differ only
        // by name and coordinates.
        return new Location(0, "Country", lat, lon, "", 0, name, "Region", "UTC");
    }

    private void save(Location... places) {
        for (Location p : places) {
            // Each place is inserted one by one in argument order; the tests on the saved list
            // rely on that order.
            AppDatabaseHolder.getInstance(app).database.locationDao().insert(p);
        }
        // Reloads AppState's in-memory list after the inserts; searchDuplicateNoResultAndFailure
        // then reads the saved place back through AppState.locations.get(0).
        AppState.loadLocations();
    }

    private List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // Names come back in the order getAll returns them, which the drag test compares with the
        // order that was dragged.
        for (Location l : AppDatabaseHolder.getInstance(app).database.locationDao().getAll()) {
            names.add(l.getName());
        }
        return names;
    }

    private String prefPlaceName(String key) {
        // A missing key yields the default "", and Gson parses empty input to null; the null check
        // therefore turns "no place stored" into a null name instead of a crash.
        Location l = new Gson().fromJson(SharedPrefs.readString(app, key, ""), Location.class);
        return l == null ? null : l.getName();
    }

    private LocationActivity openPlaces() {
        // setup() takes the screen through create, start, post-create, resume and visible, so its
        // views and any request it makes on open exist before the test touches them.
        return Robolectric.buildActivity(LocationActivity.class).setup().get();
    }

    /** Saves what the screen shows to target/screenshots/places-NAME.png. */
    private static void shot(Activity activity, String name) throws Exception {
        // Draws the whole window, including dialogs attached to the decor view. The view must
        // already be laid out, because a zero width or height makes createBitmap throw.
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        java.io.File out = new java.io.File("target/screenshots/places-" + name + ".png");
        // Creates target/screenshots on first use; the quality argument 100 has no effect for
        // lossless PNG.
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(out)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static Intent nextStarted(Activity activity) {
        // Pops the oldest intent this activity started and not yet read, or returns null when
        // there is none; each call removes what it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends DialogFragment> T dialog(LocationActivity a, Class<T> cls) {
        // Only fragments added directly to the activity's manager are searched; the first one of
        // the requested class wins, and null means no such dialog is showing.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    // ---- 1, 2: launch and onboarding ----

    @Test
    public void firstLaunchCountsAndOnboardingLeadsToPlaceSearch() throws Exception {
        // Starts from the launcher and waits up to 30 s for onboarding; count_splash must then be
        // exactly 1, so the launch counter was bumped once.
        runner.launch();
        OnboardActivity onboard = (OnboardActivity) runner.runUntil(OnboardActivity.class, 30);
        assertEquals(1, SharedPrefs.readInt(0, app, "count_splash"));
        // A configuration change recreates the screen: onboarding stays.
        onboard.recreate();
        idle(100);
        // recreate replaces the activity instance, so the new top screen is fetched again; the old
        // reference would point at the destroyed one.
        onboard = (OnboardActivity) runner.top();
        assertFalse(onboard.isFinishing());
        ViewPager2 pager = onboard.findViewById(R.id.view_pager2);
        Button next = onboard.findViewById(R.id.button);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Each click moves the pager one page: 0 to 1, then 1 to 2. The 500 ms idle lets the page
        // animation finish before the current item is read.
        next.performClick();
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        idle(500);
        assertEquals(2, pager.getCurrentItem());
        // On the last of the three pages the same button changes to the start label.
        assertEquals(app.getString(R.string.btn_start), next.getText().toString());
        shot(onboard, "onboarding");
        // The third click ends onboarding: the screen finishes and the place screen is expected
        // within 5 s.
        next.performClick();
        assertTrue(onboard.isFinishing());
        Activity top = runner.runUntil(LocationActivity.class, 5);
        assertEquals(LocationActivity.class, top.getClass());
    }

    @Test
    public void onboardingPageKeepsItsTextWhenTheProcessIsRestored() throws Exception {
        ActivityController<OnboardActivity> screen = Robolectric.buildActivity(OnboardActivity.class).setup();
        // Moves to page 1 before the state is saved, so the restore has to bring back a page other
        // than the first.
        screen.get().findViewById(R.id.button).performClick();
        idle(500);
        android.os.Bundle saved = new android.os.Bundle();
        // The full stop sequence mirrors a process kill: the Bundle filled by saveInstanceState is
        // the only thing carried over.
        screen.pause().stop().saveInstanceState(saved).destroy();
        // a new process (statics start over) restores the screen: the pages come back through
        // their no-argument constructor
        OnboardActivity.alreadyLaunched = false;
        // setup(saved) passes the Bundle to onCreate and onRestoreInstanceState, so the pager and
        // its fragments are rebuilt from saved state.
        OnboardActivity restored = Robolectric.buildActivity(OnboardActivity.class).setup(saved).get();
        idle(500);
        assertEquals(1, ((ViewPager2) restored.findViewById(R.id.view_pager2)).getCurrentItem());
        // "f1" is the tag FragmentStateAdapter gives the fragment of item id 1. The page must show
        // the second title, so the text survives the restore even though the page fragment is
        // recreated without arguments.
        View page = restored.getSupportFragmentManager().findFragmentByTag("f1").requireView();
        assertEquals(app.getString(R.string.item_title_2), ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    /** The process lifecycle is one per JVM here, and screens of earlier tests still count as started. */
    private static void forgetEarlierScreens() throws Exception {
        // The reflection is limited to the four fields named here; any other field of the owner
        // keeps its value.
        Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
        for (String name : new String[]{"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // Counters are zeroed and the pause and stop flags set to true, which leaves the owner
            // as if no screen were started, so the next start counts as the app coming back to the
            // foreground.
            if (field.getType() == int.class) field.setInt(owner, 0); else field.setBoolean(owner, true);
        }
    }

    @Test
    public void widgetExtraAfterTwoHoursAwayOpensSplashOnce() throws Exception {
        // The app in the foreground on some screen, then put away for two hours.
        forgetEarlierScreens();
        // The test's only started screen, so after forgetEarlierScreens the pause and stop below
        // send the whole app to the background.
        ActivityController<OnboardActivity> screen = Robolectric.buildActivity(OnboardActivity.class).setup();
        screen.pause().stop();
        idle(1000);
        AdOpen adOpen = (AdOpen) app;
        // The stop is expected to record a deadline two hours ahead: 2 × 60 × 60 × 1000 =
        // 7,200,000 ms, allowing 60,000 ms for the time the test itself takes.
        long deadline = System.currentTimeMillis() + 2 * 60 * 60 * 1000L;
        assertTrue(Math.abs(adOpen.stopTime - deadline) < 60_000);
        // the wall clock cannot be moved here: the two hours pass by moving the deadline back
        adOpen.stopTime -= 2 * 60 * 60 * 1000L + 1;
        screen.restart().start().resume();
        idle(100);
        // The splash request is recorded on the application, not on the screen, because the screen
        // is finished as it is started.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertNotNull("no splash after two hours away", splash);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.hasExtra("openOp"));
        // The clear-task flag removes the old task, so the returning screen does not stay under
        // the splash screen.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.get().isFinishing());
        // The notification's own launch that came with it closes at once and uses up the flag;
        // the next widget launch is a real start again (it shows the splash screen).
        assertTrue(SplashActivity.skipNextSplash);
        Intent def = new Intent(app, SplashActivity.class).putExtra("openDef", true);
        // A launch carrying openDef consumes the skip flag and finishes at once without showing
        // anything.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, def).setup().get().isFinishing());
        assertFalse(SplashActivity.skipNextSplash);
        Intent widget = new Intent(app, SplashActivity.class).putExtra("openWid", "true");
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, widget).setup().get();
        // With the flag already spent, a widget launch reaches the splash layout and its animation
        // view.
        assertNotNull(shown.findViewById(R.id.lottie_splashscreen));

        // Back after a short time: no splash.
        ActivityController<OnboardActivity> again = Robolectric.buildActivity(OnboardActivity.class).setup();
        // Drains every intent recorded so far, so the final check sees only starts that follow the
        // short absence.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        again.pause().stop();
        idle(1000);
        // Thirty minutes (1,800,000 ms) back from a fresh two-hour deadline still leaves about 90
        // minutes, so the return must not start the splash screen.
        adOpen.stopTime -= 30 * 60 * 1000L;
        again.restart().start().resume();
        idle(100);
        Intent none = shadowOf(app).getNextStartedActivity();
        // Some other start is allowed here; only a splash start fails the test.
        assertTrue(none == null || !SplashActivity.class.getName().equals(none.getComponent().getClassName()));
    }

    // ---- 3: search a place ----

    @Test
    public void searchedPlaceIsSavedAsHomeAndOpensMainScreen() throws Exception {
        LocationActivity screen = openPlaces();
        // Typing runs the search; the wait needs both suggestions and a hidden progress bar, so it
        // does not read a list that is still loading.
        screen.searchInput.setText("Par");
        waitFor(() -> screen.searchInput.getAdapter().getCount() > 0
                && screen.searchProgress.getVisibility() != View.VISIBLE, 10);
        shot(screen, "search");
        assertEquals("Paris", screen.suggestions.get(0).getName());
        // The listener is called directly with null views and position 0, which works only because
        // the pick is resolved from the position alone.
        screen.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The 1200 ms idle covers the delay between the pick and the start of the main screen.
        idle(1200);
        Intent main = nextStarted(screen);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Collections.singletonList("Paris"), savedNames());
        // The first searched place also becomes the home place stored as JSON under keyDefJson.
        assertEquals("Paris", prefPlaceName("keyDefJson"));
    }

    @Test
    public void searchDuplicateNoResultAndFailure() throws Exception {
        save(place("Paris", 48.8566, 2.3522));
        // Makes the saved Paris the home place as well, as it would be after a first search.
        SharedPrefs.writeString(app, "keyDefJson", new Gson().toJson(AppState.locations.get(0)));
        LocationActivity screen = openPlaces();
        // a place already saved: the notice, nothing added
        screen.searchInput.setText("Par");
        waitFor(() -> !screen.suggestions.isEmpty() && screen.searchProgress.getVisibility() != View.VISIBLE, 10);
        screen.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle(100);
        // Picking a place already saved shows this notice and adds nothing.
        assertNotNull(dialog(screen, dialogs.SearchDialogFragment.class));
        idle(3000);
        // After 3 s of looper time the notice has closed by itself.
        assertNull(dialog(screen, dialogs.SearchDialogFragment.class));
        assertEquals(Collections.singletonList("Paris"), savedNames());
        // no match: the one "no results" row, which adds nothing when picked
        screen.searchInput.setText("Xqz");
        waitFor(() -> !screen.suggestions.isEmpty() && screen.searchProgress.getVisibility() != View.VISIBLE, 10);
        // A search with no match still yields one row, whose name is the no-results text rather
        // than a place.
        assertEquals(1, screen.searchInput.getAdapter().getCount());
        assertEquals(app.getString(R.string.no_results_found), screen.suggestions.get(0).getName());
        screen.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle(1500);
        assertNull(nextStarted(screen));
        // Picking the no-results row starts nothing and leaves the typed text in the field.
        assertEquals("Xqz", screen.searchInput.getText().toString());
        // a failed search (the service answers an error): its message
        com.sun.net.httpserver.HttpServer broken = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        String[] asked = {""};
        // Records each request's query string and answers 500 with no body (length -1) before
        // closing the exchange.
        broken.createContext("/", ex -> { asked[0] = ex.getRequestURI().getQuery(); ex.sendResponseHeaders(500, -1); ex.close(); });
        broken.start();
        try {
            ApiClient.baseUrl = "http://127.0.0.1:" + broken.getAddress().getPort();
            screen.searchInput.setText("Lon");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10);
            // The failure ends with this toast and a hidden progress bar rather than an endless
            // spinner.
            assertEquals("The request failed.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, screen.searchProgress.getVisibility());
            // with Greek picked, a Greek name is searched in Greek
            SharedPrefs.writeString(app, "keySelectedLang", "valueSelectedLangGreek");
            screen.searchInput.setText("Αθήνα");
            // The query is captured by the broken server as well, so this check needs no
            // successful answer.
            waitFor(() -> asked[0].contains("Αθήνα"), 10);
            assertTrue(asked[0], asked[0].contains("accept-language=el"));
        } finally {
            // Stops the server with no wait for exchanges in progress, even when an assertion
            // failed.
            broken.stop(0);
        }
        // None of the failed or no-match searches added a place.
        assertEquals(Collections.singletonList("Paris"), savedNames());
    }

    // ---- 4: popular cities ----

    @Test
    public void popularCitiesFollowTheLanguageAndAPickAddsIt() throws Exception {
        // The language is set before the screen opens, so the city list is built in that language
        // from the start.
        SharedPrefs.writeString(app, "keySelectedLang", "valueSelectedLangDeutsch");
        LocationActivity screen = openPlaces();
        screen.menuButton.performClick();
        idle(100);
        assertEquals(View.VISIBLE, screen.gpsPanel.getVisibility());
        androidx.recyclerview.widget.RecyclerView list = screen.searchRecycler;
        // measure(0, 0) passes an unspecified size, and the fixed layout then gives the list room
        // to bind its rows; without a layout findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Five popular cities, with Berlin first for this language.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Berlin", ((TextView) first.findViewById(R.id.title)).getText().toString());
        shot(screen, "cities");
        // Clicking a city behaves like a searched pick: the city is saved, becomes the home place
        // and the main screen opens.
        first.performClick();
        idle(500);
        Intent main = nextStarted(screen);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Collections.singletonList("Berlin"), savedNames());
        assertEquals("Berlin", prefPlaceName("keyDefJson"));
    }

    // ---- 5: my location ----

    private LocationManager locationManager(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The master switch and the GPS and network providers are set together, so "on" means
        // every check of the screen passes and "off" means every one fails.
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return lm;
    }

    private static android.location.Location fix(double lat, double lon) {
        // The network provider name and the current time make the position look fresh to code that
        // checks its source or age.
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void myLocationAfterPermissionIsNamedAndSavedAsGpsPlace() throws Exception {
        LocationManager lm = locationManager(true);
        LocationActivity screen = openPlaces();
        // no place yet: the screen asks for the permission at once
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer permission requests, so the grant is recorded and the
        // callback is then called by hand with the same request code.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Loading shows as soon as the grant arrives, before any position is known.
        assertEquals(View.VISIBLE, screen.loadingIndicator.getVisibility());
        idle(200);
        shadowOf(lm).simulateLocation(fix(48.857, 2.352));
        // The GPS place preference is written once the position has been turned into a named
        // place, which is the point to wait for.
        waitFor(() -> !SharedPrefs.readString(app, "keyGpsLocationJson", "").isEmpty(), 10);
        assertEquals("Paris", prefPlaceName("keyGpsLocationJson"));
        assertEquals(Collections.singletonList("Paris"), savedNames());
        assertEquals("Paris", prefPlaceName("keyDefJson"));
        idle(100);
        // Only after the save does the screen open the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void myLocationWhoseNameLookupCannotReachTheServerEndsTheLoading() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = locationManager(true);
        // coordinates of an earlier IP lookup are known
        LocationActivity.defaultCoordinates = Arrays.asList(51.5073, -0.1277);
        LocationActivity screen = openPlaces();
        idle(200);
        assertEquals(View.VISIBLE, screen.loadingIndicator.getVisibility());
        // nothing listens there: the reverse lookup fails at network level
        ApiClient.baseUrl = "http://127.0.0.1:1";
        shadowOf(lm).simulateLocation(fix(48.857, 2.352));
        // The connection-error toast, and the hidden loading indicator after it, show the failure
        // ended the loading rather than leaving it spinning.
        waitFor(() -> app.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(View.GONE, screen.loadingIndicator.getVisibility());
    }

    @Test
    public void myLocationFallsBackToTheCellThenToTheIpLookup() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = locationManager(true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // One LTE cell with fixed identity values gives the screen a cell to look up when the
        // position is useless.
        shadowOf(tm).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("262").setMnc("01")
                        .setTac(21010).setCi(30711).build()).build()));
        LocationActivity screen = openPlaces();
        idle(200);
        // a useless 0,0 fix and no last known position: the cell tower's position is looked up
        shadowOf(lm).simulateLocation(fix(0, 0));
        for (String p : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(p, null);
        waitFor(() -> !SharedPrefs.readString(app, "keyGpsLocationJson", "").isEmpty(), 10);
        assertEquals("Berlin", prefPlaceName("keyGpsLocationJson"));
        assertEquals(Collections.singletonList("Berlin"), savedNames());

        // again from the saved list's locate button, now with no cell: the IP lookup (London)
        shadowOf(tm).setAllCellInfo(Collections.emptyList());
        LocationActivity again = openPlaces();
        // The locate button shows the search panel; the permission check is then called directly
        // to start locating on this screen.
        again.locateButton.performClick();
        assertEquals(View.VISIBLE, again.searchPanel.getVisibility());
        again.permissionHelper.checkLocationPermission();
        idle(200);
        shadowOf(lm).simulateLocation(fix(0, 0));
        for (String p : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(p, null);
        // Up to 15 s, since this path passes through two failed sources before the IP lookup.
        waitFor(() -> "London".equals(prefPlaceName("keyGpsLocationJson")), 15);
        // Extra time lets any remaining work from the lookup, such as saving and replacing, finish
        // before the database is read.
        idle(3500);
        // the old GPS place (also the home place) is replaced by the new one
        assertEquals(Collections.singletonList("London"), savedNames());
        assertEquals("London", prefPlaceName("keyDefJson"));
        // one IP lookup, not two
        assertEquals(1, androidx.work.WorkManager.getInstance(app)
                .getWorkInfosByTag(live.local.weather.forecast.radar.requests.RequestIpLocation.class.getName()).get().size());
    }

    @Test
    public void ipLookupOfThePlaceAlreadySavedTellsSoOnTheMainThread() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the GPS place is already London at the IP lookup's coordinates
        Location london = place("London", 51.5073, -0.1277);
        save(london);
        // London is stored as the GPS place as well as saved, so the IP lookup's result matches a
        // place already in the list.
        SharedPrefs.writeString(app, "keyGpsLocationJson", new Gson().toJson(london));
        LocationActivity screen = openPlaces();
        // Loading is switched on by hand, so the test can check that the duplicate answer switches
        // it off again.
        screen.setControlsLoading(true);
        screen.loadIpLocation();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10);
        // The answer ends with the already-exists toast and no new row.
        assertEquals(app.getString(R.string.location_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.loadingIndicator.getVisibility());
        assertEquals(Collections.singletonList("London"), savedNames());
    }

    @Test
    public void locationSwitchedOffSendsToSettingsAndACancelShowsTheNotice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted but location is off, so opening the screen sends the user to the
        // location settings.
        locationManager(false);
        LocationActivity screen = openPlaces();
        idle(200);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull("no settings screen", settings);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // A cancelled return from settings must stop the loading and save no GPS place.
        screen.onActivityResult(1, Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals(View.GONE, screen.loadingIndicator.getVisibility());
        assertTrue(SharedPrefs.readString(app, "keyGpsLocationJson", "").isEmpty());
    }

    // ---- 6: saved places ----

    private LocationActivity openSaved(Location... places) {
        // Needs at least two places: the first becomes the GPS place and the second the home
        // place, and a single place makes places[1] throw.
        save(places);
        SharedPrefs.writeString(app, "keyGpsLocationJson", new Gson().toJson(places[0]));
        SharedPrefs.writeString(app, "keyDefJson", new Gson().toJson(places[1]));
        // Loads again after both preferences are written, so a load that reads them sees this
        // test's GPS and home places.
        AppState.loadLocations();
        LocationActivity screen = openPlaces();
        // 300 ms lets the list bind its rows before the test looks up view holders.
        idle(300);
        return screen;
    }

    private static void touch(View target, int action, float x, float y) {
        // Down time 0 and the current uptime suffice for the list's touch handling; the event is
        // recycled right after dispatch since it is not kept.
        android.view.MotionEvent e = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragReordersAndTheOrderIsWhatTheMainScreenLoads() throws Exception {
        LocationActivity screen = openSaved(place("Paris", 48.8566, 2.3522), place("Berlin", 52.52, 13.405),
                place("Rome", 41.9028, 12.4964));
        androidx.recyclerview.widget.RecyclerView list = screen.locationRecycler;
        shot(screen, "saved-list");
        View berlin = list.findViewHolderForAdapterPosition(1).itemView;
        View handle = berlin.findViewById(R.id.drag_handle);
        // The handle's left edge is relative to its row and is used as a list x-coordinate, which
        // holds while the row starts at the list's left edge.
        float x = handle.getLeft() + 10;
        float y = berlin.getTop() + berlin.getHeight() / 2f;
        touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
        // Twelve moves of one eighth of a row each carry Berlin 1.5 rows down in small steps, with
        // 20 ms between them so the drag can follow and swap rows as it passes Rome.
        for (int step = 1; step <= 12; step++) {
            touch(list, android.view.MotionEvent.ACTION_MOVE, x, y + step * berlin.getHeight() / 8f);
            idle(20);
        }
        // Releasing at 1.5 rows below the start drops Berlin after Rome.
        touch(list, android.view.MotionEvent.ACTION_UP, x, y + 1.5f * berlin.getHeight());
        idle(1000);
        List<String> shown = new ArrayList<>();
        for (Location l : AppState.locations) shown.add(l.getName());
        assertEquals(Arrays.asList("Paris", "Rome", "Berlin"), shown);
        // The drag marks the places for reloading when the main screen resumes.
        assertTrue(AppState.RELOAD_ON_RESUME);
        // the main screen reloads the places from the database when it comes back
        AppState.loadLocations();
        shown.clear();
        for (Location l : AppState.locations) shown.add(l.getName());
        assertEquals(Arrays.asList("Paris", "Rome", "Berlin"), shown);

        // a search pick on the same screen right after the drag saves the place after the
        // places already saved, which keep the dragged order, and goes back to the main screen
        while (nextStarted(screen) != null) { }
        screen.searchInput.setText("Lis");
        waitFor(() -> !screen.suggestions.isEmpty() && screen.searchProgress.getVisibility() != View.VISIBLE, 10);
        screen.searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle(1200);
        // Lisbon goes after the three places, which keep the dragged order.
        assertEquals(Arrays.asList("Paris", "Rome", "Berlin", "Lisbon"), savedNames());
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void removeWithConfirmationAndMakeAnotherPlaceHome() throws Exception {
        LocationActivity screen = openSaved(place("Paris", 48.8566, 2.3522), place("Berlin", 52.52, 13.405),
                place("Rome", 41.9028, 12.4964));
        // A forecast is stored for Berlin, so its removal can be seen to drop the forecast too.
        AppState.locationWeathers.put(ObjectUtils.locationKey(AppState.locations.get(1)),
                new live.local.weather.forecast.radar.model.WeatherApiForecastData());
        androidx.recyclerview.widget.RecyclerView list = screen.locationRecycler;
        // the GPS place's button only explains itself
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_location).performClick();
        idle(300);
        assertNotNull(dialog(screen, dialogs.CloseDialogFragment.class));
        dialog(screen, dialogs.CloseDialogFragment.class).dismiss();
        idle(300);
        // Berlin, the home place: asked, confirmed, gone with its forecast; home moves on
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_location).performClick();
        idle(300);
        dialogs.LocationSummaryDialogFragment ask = dialog(screen, dialogs.LocationSummaryDialogFragment.class);
        assertNotNull(ask);
        // The confirm button of the removal dialog has the id location_rate.
        ask.requireView().findViewById(R.id.location_rate).performClick();
        idle(300);
        assertEquals(Arrays.asList("Paris", "Rome"), savedNames());
        // Berlin's forecast went with it, leaving no forecasts at all.
        assertTrue(AppState.locationWeathers.isEmpty());
        assertEquals("Paris", prefPlaceName("keyDefJson"));
        // Paris, the first remaining place, becomes the home place and stays the GPS place.
        assertEquals("Paris", prefPlaceName("keyGpsLocationJson"));
        assertEquals(2, list.getAdapter().getItemCount());
        // make Rome the home place through its dialog
        android.widget.ListView names = screen.locationListView;
        // Position 1 of the names list is now Rome, because Berlin is gone.
        names.performItemClick(null, 1, 1);
        idle(300);
        dialogs.LocationDialogFragment home = dialog(screen, dialogs.LocationDialogFragment.class);
        assertNotNull(home);
        home.requireView().findViewById(R.id.location_ok).performClick();
        idle(300);
        assertEquals("Rome", prefPlaceName("keyDefJson"));
        // Changing the home place also starts a service.
        assertNotNull(shadowOf(app).getNextStartedService());
        // the home place again: only the notice
        names.performItemClick(null, 1, 1);
        idle(300);
        assertEquals(app.getString(R.string.error_already_default), ShadowToast.getTextOfLatestToast());
        shot(screen, "after-remove");
        // Paris's row, reused for Rome whose forecast is not loaded yet, keeps none of Paris's
        AppState.locationWeathers.put(ObjectUtils.locationKey(AppState.locations.get(0)), ApiClient.getInstance().service
                .getForecast("48.8566,2.3522", "YOUR_WEATHER_API_KEY", "1", "yes", "yes", "en").execute().body());
        View paris = names.getAdapter().getView(0, null, names);
        // A temperature text ending in the degree sign shows the forecast was bound.
        assertTrue(((TextView) paris.findViewById(R.id.temp_text)).getText().toString().endsWith("°"));
        // Passing Paris's view as the view to reuse makes the adapter rebind that view for Rome.
        View rome = names.getAdapter().getView(1, paris, names);
        assertEquals("Rome", ((TextView) rome.findViewById(R.id.name_text)).getText().toString());
        // Rome has no forecast, so its temperature must be empty and its icon not visible, with
        // nothing left from Paris.
        assertEquals("", ((TextView) rome.findViewById(R.id.temp_text)).getText().toString());
        assertTrue(rome.findViewById(R.id.locationlist_icon).getVisibility() != View.VISIBLE);
    }
}
