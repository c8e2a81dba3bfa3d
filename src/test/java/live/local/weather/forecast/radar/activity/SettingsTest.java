/*
 * Drives the settings screens through Robolectric the way a user would: taps on rows, options,
 * switches, list items and dialog buttons, then checks what was written to SharedPrefs, which
 * services were started or stopped, and which activities were launched. setUp resets the static
 * AppState fields, the database holder and the service and permission flags, so one test's
 * leftovers do not carry into the next. tearDown closes the AppRunner and restores the default
 * Locale, which the language test changes. Small helpers read a stored string, drain the
 * started-service queue, advance the main looper by a set time, and build a fully set-up
 * SettingsActivity.
 */
package live.local.weather.forecast.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import app.locale.LocaleUtils;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.locale.WidgetHelper;
import dialogs.PermissionDialogFragment;
import dialogs.RateDialogFragment;
import live.local.weather.forecast.radar.AppRunner;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

/**
 * Issue 8: the settings screen, the language list, the widget/notification/icon types, rating and
 * review, and the notification permission flow, each run from its screen as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsTest {
    private Application app;
    private AppRunner runner;
    /**
     * Captured when the test instance is created, before any test body runs, so tearDown can
     * restore the JVM-wide default that the language test switches to Arabic.
     */
    private final Locale startLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stand-in server, Room's invalidation service, WorkManager and the process lifecycle.
        runner = new AppRunner();
        // These statics outlive a single test in the same JVM. Clearing them keeps one test's
        // locations, default place and resume flags from changing what the screens do here.
        AppState.locations = new ArrayList<>();
        AppState.locationWeathers.clear();
        AppState.defaultLocation = null;
        AppState.UPDATE_VALUES_ON_RESUME = false;
        AppState.RELOAD_ON_RESUME = false;
        AppState.CHANGE_LANG = false;
        AppDatabaseHolder.instance = null;
        // These static flags also start false in every test, so the permission flow and the
        // service checks begin from a known state.
        SettingsActivity.notificationDenied = false;
        MyService.serviceRunning = false;
        MainActivity.currentInstance = null;
    }

    @After
    public void tearDown() {
        runner.close();
        // The language test leaves Arabic as the JVM default. Restoring it keeps later tests on
        // the starting locale.
        Locale.setDefault(startLocale);
        MainActivity.currentInstance = null;
    }

    /**
     * Reads with null as the default, so an unset key shows up as null in the assertions.
     */
    private String pref(String key) {
        return SharedPrefs.readString(app, key, null);
    }

    /** Whether MyService was among the services started since the last call. */
    private boolean serviceStarted() {
        // Drains the queue, because each getNextStartedService call removes one intent. A later
        // call therefore sees only services started after this one. found is or-ed rather than
        // returned early so that every queued intent is consumed.
        boolean found = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            found |= MyService.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    private static void idle(int ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, so posted and
        // delayed work such as dialogs and restarts completes before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SettingsActivity openSettings() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready to be clicked.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void unitsAndFormatsAreStoredShownSelectedAndUsed() throws Exception {
        // The main screen is built first so that settings is opened through its own drawer row,
        // and so it can be resumed at the end to check the reload.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // From the drawer's settings row.
        main.get().findViewById(R.id.weatew).performClick();
        // The click only records the start intent. The settings activity is then built from that
        // same intent.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        // Paused and stopped as it would be behind the settings screen. Its later resume is where
        // the reload is checked.
        main.pause().stop();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        runner.shown.add(s);
        runner.screenshot(s);
        // Nothing stored: Celsius, km/h, mm, mmHg, dd/mm/yy, 24 h and 60 min are the selected ones.
        for (TextView v : new TextView[]{s.tempCelsiusView, s.windKmhView, s.precipitationMmView, s.pressureMmHgView,
                s.dateDmyView, s.time24View, s.update60View}) {
            // A disabled option is how the screen marks the current choice, so every default must
            // be disabled.
            assertFalse(v.isEnabled());
        }
        // Each row gives a view id, the preference key it writes and the value expected
        // afterwards. Within each key, the row holding the default comes last (C, KMH, MMHG, MM,
        // dd/mm/yy, 24, 60), so the loop leaves every setting at its default.
        Object[][] choices = {
                {R.id.radioButtonFahr, "keyTempC", "tempF"}, {R.id.radioButtonCel, "keyTempC", "tempC"},
                {R.id.windLowMphBtn, "keyWindSpeed", "windSpeed_MPH"}, {R.id.windLowMsBtn, "keyWindSpeed", "windSpeed_MS"},
                {R.id.windLowKmBtn, "keyWindSpeed", "windSpeed_KMH"},
                {R.id.Mbar, "keyPressure", "pressure_MBAR"}, {R.id.Bar, "keyPressure", "pressure_BAR"},
                {R.id.Psi, "keyPressure", "pressure_PSI"}, {R.id.InHg, "keyPressure", "pressure_INHG"},
                {R.id.MmHg, "keyPressure", "pressure_MMHG"},
                {R.id.preBtnIn, "keyPrecipitation", "precipitation_IN"}, {R.id.preBtnMm, "keyPrecipitation", "precipitation_MM"},
                {R.id.mmDdYy, "keyDateFormat", "mm/dd/yy"}, {R.id.yyMmDd, "keyDateFormat", "yy/mm/dd"},
                {R.id.ddMmYy, "keyDateFormat", "dd/mm/yy"},
                {R.id.tfhr12, "keyTimeFormat", "12"}, {R.id.tfhr24, "keyTimeFormat", "24"},
                {R.id.utHall, "keyUpdateTime", "30"}, {R.id.utUh, "keyUpdateTime", "90"}, {R.id.utOh, "keyUpdateTime", "60"},
        };
        for (Object[] c : choices) {
            View option = s.findViewById((Integer) c[0]);
            option.performClick();
            // Checked right after each click, so a click that writes the wrong key or value fails
            // on its own row.
            assertEquals(c[2], pref((String) c[1]));
            // The chosen option becomes disabled, which is the same marker checked for the
            // defaults above.
            assertFalse(c[2] + " shown selected", option.isEnabled());
        }
        // The temperature and time format restart the notification service from a fresh time.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A last notification time of 0 is the fresh time that the restart leaves behind.
        assertEquals(0L, SharedPrefs.readLong(app, "keyLastNotificationTime"));

        // The stored values are what the screens, widgets and notification read.
        s.findViewById(R.id.mmDdYy).performClick();
        // With mm/dd/yy chosen, the month comes first. Month 0 of GregorianCalendar is January, so
        // day 31 formats as 01.31 with a dot.
        s.findViewById(R.id.utHall).performClick();
        assertEquals("01.31", TimeFormatter.formatDayMonth(app, new java.util.GregorianCalendar(2026, 0, 31, 12, 0).getTimeInMillis()));
        // The 30 minute choice gives 1,710,000 ms: 30 × 60,000 = 1,800,000, less 90,000.
        assertEquals(1_710_000L, WidgetHelper.getUpdateIntervalMillis(app));

        // Back closes the screen; the main screen then reloads itself with the new values.
        s.findViewById(R.id.back).performClick();
        // isFinishing is true once finish has been called, before the activity is destroyed.
        assertTrue(s.isFinishing());
        main.start().resume();
        // Half a second of looper time lets work posted on resume run before the started intent is
        // read.
        idle(500);
        // The reload shows up as a new MainActivity start while the old one finishes, with
        // UPDATE_VALUES_ON_RESUME back to false.
        Intent reload = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reload.getComponent().getClassName());
        assertFalse(AppState.UPDATE_VALUES_ON_RESUME);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void switchesStoreTheirStateAndRestartTheNotification() {
        // With the notification permission granted, the stored defaults show through:
        // notifications and the status-bar temperature are both on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsActivity s = openSettings();
        assertTrue(s.notificationSwitch.isChecked());
        assertTrue(s.tempStatusBarSwitch.isChecked());
        assertTrue(s.backgroundAnimationSwitch.isChecked());
        // Icon animation defaults to off, unlike the other three switches.
        assertFalse(s.iconAnimationSwitch.isChecked());

        // Temperature in the status bar off: stored, and the notification service restarted.
        s.tempStatusBarSwitch.performClick();
        // The default passed in is the opposite of the expected value, so a key that was never
        // written fails the assertion.
        assertFalse(SharedPrefs.readBoolean(app, "keySwitchTempStatusBar", true));
        // serviceStarted drains the queue, so the later call at the notification-on step sees only
        // starts made after this point.
        assertTrue(serviceStarted());

        // Notification off: stored and the service stopped.
        s.notificationSwitch.performClick();
        assertFalse(SharedPrefs.readBoolean(app, "keySwitchNotification", true));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Reopened, the status-bar switch is off while notifications are off.
        SettingsActivity again = openSettings();
        assertFalse(again.notificationSwitch.isChecked());
        assertFalse(again.tempStatusBarSwitch.isChecked());
        // Notification on again: stored and the service started in the foreground.
        again.notificationSwitch.performClick();
        assertTrue(SharedPrefs.readBoolean(app, "keySwitchNotification", false));
        assertTrue(serviceStarted());

        // The two animation switches.
        again.backgroundAnimationSwitch.performClick();
        again.iconAnimationSwitch.performClick();
        assertFalse(SharedPrefs.readBoolean(app, "keySwitchBackgroundAnimation", true));
        assertTrue(SharedPrefs.readBoolean(app, "keySwitchIconAnimation", false));
        // Changing an animation switch sets the flag that asks the main screen to refresh its
        // values on resume.
        assertTrue(AppState.UPDATE_VALUES_ON_RESUME);
        // A third instance built from storage confirms that the background-animation switch stays
        // off.
        assertFalse(openSettings().backgroundAnimationSwitch.isChecked());

        // Manage subscription opens the store's subscriptions page.
        Intent payments = new Intent(Intent.ACTION_VIEW, Uri.parse("https://myaccount.google.com/payments-and-subscriptions"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(payments, browser());
        // Tapping the selected-value view of the status-bar row is what opens this page. Only the
        // data URI is compared.
        again.selectedTempStatusBarView.performClick();
        assertEquals(payments.getData(), shadowOf(again).getNextStartedActivity().getData());
    }

    /**
     * Builds a minimal ResolveInfo naming an example browser activity, so that a view intent can
     * resolve in the package manager.
     */
    private static ResolveInfo browser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        return info;
    }

    @Test
    public void languagePickIsStoredAndTheAppReloadsRightToLeft() throws Exception {
        // The main screen exists and is stopped so that the language change has a screen to
        // restart.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        SettingsActivity s = openSettings();
        // Nothing is stored yet, so the row shows the system-language label.
        assertEquals(app.getString(R.string.valueSelectedLangSystem), s.languageView.getText().toString());
        s.findViewById(R.id.layoutLanguage).performClick();
        idle(100);
        // The picker is looked up by the tag dialog. The looper time before the lookup lets it be
        // added after the click.
        dialogs.LanguageDialogFragment list = (dialogs.LanguageDialogFragment) s.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(list);
        ListView rows = list.listView;
        // There is one row per entry from buildLanguageOptions, so adding a language changes both
        // counts together.
        assertEquals(LocaleUtils.buildLanguageOptions().size(), rows.getAdapter().getCount());
        // Second row: Arabic.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        idle(500);
        // The stored value is the option's string key, while getSelectedLanguage maps it to the
        // code ar.
        assertEquals("valueSelectedLangArab", pref("keySelectedLang"));
        assertEquals("ar", LocaleUtils.getSelectedLanguage(app));
        // Picking a language finishes settings and switches the JVM default Locale, which tearDown
        // restores.
        assertTrue(s.isFinishing());
        assertEquals("ar", Locale.getDefault().getLanguage());
        // The main screen starts again, in Arabic and right to left: the search page comes first.
        Intent reload = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("main screen reloaded", reload);
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, reload).setup().get();
        // In a right-to-left language the home page index is 0, which places the search page
        // first.
        assertTrue(LocaleUtils.isRtlLanguage(fresh));
        assertEquals(0, fresh.getHomePageIndex());
        assertEquals("ar", fresh.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void widgetNotificationAndIconTypes() throws Exception {
        // A minimal stored default place that carries only a name.
        SharedPrefs.writeString(app, "keyDefJson", "{\"name\":\"Paris\"}");
        WidgetNotifIconsSettingsActivity w = Robolectric.buildActivity(WidgetNotifIconsSettingsActivity.class).setup().get();
        // The current tab's label is disabled, the same marker the settings options use. Tab one
        // starts selected.
        assertFalse(w.tabLabelOne.isEnabled());
        w.tabLabelTwo.performClick();
        // Each tab click moves the ViewPager. Looper time lets the page change settle before
        // getCurrentItem is read.
        idle(100);
        assertEquals(1, w.viewPager.getCurrentItem());
        assertFalse(w.tabLabelTwo.isEnabled());
        w.tabLabelThree.performClick();
        idle(100);
        assertEquals(2, w.viewPager.getCurrentItem());
        w.tabLabelOne.performClick();
        idle(100);
        assertEquals(0, w.viewPager.getCurrentItem());

        // Widget gallery: seven types; a tap opens the instructions for that type.
        GridView grid = ((Fragment) w.fragments.get(0)).requireView().findViewById(R.id.gridView);
        assertEquals(7, grid.getAdapter().getCount());
        runner.shown.add(w);
        runner.screenshot(w);
        // Position 2 is the third widget, and the instructions intent names it valueWidgetType_3.
        // The extra is one more than the position.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent instruction = shadowOf(w).getNextStartedActivity();
        assertEquals(WidgetInstructionActivity.class.getName(), instruction.getComponent().getClassName());
        assertEquals("valueWidgetType_3", instruction.getStringExtra("widgetType"));
        WidgetInstructionActivity shown = Robolectric.buildActivity(WidgetInstructionActivity.class, instruction).setup().get();
        // The instructions screen shows a preview of the chosen widget.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.widget_preview).getVisibility());
        shown.findViewById(R.id.back).performClick();
        assertTrue(shown.isFinishing());

        // Notification layout: the second type is stored and the service restarted with it.
        w.tabLabelTwo.performClick();
        idle(100);
        // There are three layouts. Position 1 stores valueNotificationType_2, again one more than
        // the position.
        ListView notif = ((Fragment) w.fragments.get(1)).requireView().findViewById(R.id.listView);
        assertEquals(3, notif.getAdapter().getCount());
        notif.performItemClick(notif.getAdapter().getView(1, null, notif), 1, 1);
        assertEquals("valueNotificationType_2", pref("keyNotificationType"));
        // Changing the layout both stops and starts MyService, and resets the last notification
        // time to 0.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(serviceStarted());
        assertEquals(0L, SharedPrefs.readLong(app, "keyLastNotificationTime"));

        // Icon type.
        w.tabLabelThree.performClick();
        idle(100);
        ListView icons = ((Fragment) w.fragments.get(2)).requireView().findViewById(R.id.listView);
        // Position 0 stores valueIconsType_1.
        icons.performItemClick(icons.getAdapter().getView(0, null, icons), 0, 0);
        assertEquals("valueIconsType_1", pref("keyIconsType"));

        // The settings button goes back.
        w.findViewById(R.id.settings).performClick();
        assertTrue(w.isFinishing());
    }

    /**
     * The rate dialog opens from the widget_settings view on the main screen. It is looked up by
     * its tag, which contains two spaces.
     */
    private RateDialogFragment openRate(MainActivity main) {
        main.findViewById(R.id.widget_settings).performClick();
        idle(100);
        return (RateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("My  Fragment");
    }

    @Test
    public void rateWithStarsOpensTheStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateDialogFragment rate = openRate(main);
        assertNotNull(rate);
        AppCompatRatingBar stars = rate.ratingBar;
        // No stars: OK does nothing.
        rate.requireView().findViewById(R.id.rate_ok).performClick();
        // With a rating of 0, OK starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        stars.setRating(4f);
        rate.requireView().findViewById(R.id.rate_ok).performClick();
        // With stars set, OK opens a market URI for this package and records a positive time_rate.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(SharedPrefs.readLong(app, "time_rate") > 0);

        // Without a store app the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // Only the web intent is made resolvable, so it is the one recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser());
        rate.requireView().findViewById(R.id.rate_ok).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void reviewIsAskedOnTheNamedLaunchesAndFailsWithoutPlayStore() {
        // The review failure is visible only as a ReviewException printed to System.err. Stderr is
        // therefore captured into log and restored in finally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            System.setErr(new PrintStream(log, true));
            // First launch with one place (two pages): not asked at the first resume, asked at the next.
            SharedPrefs.writeInt(1, app, "count_splash");
            AppDatabaseHolder.getInstance(app).database.locationDao().insert(
                    new Location(0, "France", 48.8566, 2.3522, "", 0, "Paris", "Ile-de-France", "Europe/Paris"));
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            idle(500);
            assertEquals(2, first.get().pages.size());
            assertFalse(log.toString().contains("ReviewException"));
            // Pausing and resuming the same activity gives the next resume, which is where the
            // review is asked for.
            first.pause().resume();
            idle(500);
            assertTrue(log.toString(), log.toString().contains("ReviewException"));
            // The log is cleared between cases so that each check sees only its own output.
            log.reset();
            // Third launch: asked at the first resume; without the Play Store the request fails.
            SharedPrefs.writeInt(3, app, "count_splash");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(500);
            assertTrue(log.toString(), log.toString().contains("ReviewException"));
            // The failure stores nothing, so it asks again on a later launch.
            assertEquals(0L, SharedPrefs.readLong(app, "time_rate"));
            // Once rated, it no longer asks.
            log.reset();
            // Any nonzero time_rate counts as rated, so 1 is enough to stop the request.
            SharedPrefs.writeLong(1L, app, "time_rate");
            Robolectric.buildActivity(MainActivity.class).setup();
            idle(500);
            assertFalse(log.toString().contains("ReviewException"));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests writing
            // into the buffer.
            System.setErr(err);
        }
    }

    @Test
    public void notificationPermissionIsAskedTwiceThenExplained() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity s = c.get();
        // No permission on Android 13+: the switch shows off though the stored default is on.
        assertFalse(s.notificationSwitch.isChecked());
        // Two rounds. Each tap asks the system for POST_NOTIFICATIONS with request code 444 and
        // counts the ask under the key show request. Each reply of -1, which is PERMISSION_DENIED,
        // keeps the switch off.
        for (int refusal = 1; refusal <= 2; refusal++) {
            s.notificationSwitch.performClick();
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(444, shadowOf(s).getLastRequestedPermission().requestCode);
            // The counter equals the round number: 1, then 2.
            assertEquals(refusal, SharedPrefs.readInt(0, app, "show request"));
            s.onRequestPermissionsResult(444, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
            assertFalse(s.notificationSwitch.isChecked());
        }
        // Third try: the app's own dialog explains; Cancel leaves the switch off.
        Object second = shadowOf(s).getLastRequestedPermission();
        s.notificationSwitch.performClick();
        idle(100);
        // assertSame proves that no new permission request was recorded on the third tap.
        assertSame(second, shadowOf(s).getLastRequestedPermission());
        // The explanation dialog is added with an empty tag. Its location_automatic button acts as
        // Cancel and location_ok as OK.
        PermissionDialogFragment explain = (PermissionDialogFragment) s.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(explain);
        explain.requireView().findViewById(R.id.location_automatic).performClick();
        idle(100);
        assertFalse(s.notificationSwitch.isChecked());
        // Again, and OK opens the app's system settings with request 445.
        s.notificationSwitch.performClick();
        idle(100);
        explain = (PermissionDialogFragment) s.getSupportFragmentManager().findFragmentByTag("");
        explain.requireView().findViewById(R.id.location_ok).performClick();
        // OK starts the app's details settings screen for a result, with request code 445.
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(445, sent.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", sent.intent.getAction());
        // Back from there with the permission granted: stored on and the service started.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The permission is read on return, so even RESULT_CANCELED turns notifications on once
        // the grant exists.
        shadowOf(s).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(SharedPrefs.readBoolean(app, "keySwitchNotification", false));
        assertTrue(serviceStarted());
        // A grant through the system prompt (444) does the same.
        SharedPrefs.writeBoolean(app, false, "keySwitchNotification");
        s.onRequestPermissionsResult(444, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        assertTrue(SharedPrefs.readBoolean(app, "keySwitchNotification", false));
    }
}
