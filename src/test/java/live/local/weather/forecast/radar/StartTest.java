/*
 * Launches the app through an AppRunner the way the launcher would, with no taps. One test starts
 * with empty storage and expects the splash screen to hand over to onboarding. The other first
 * seeds a saved place into the database and preferences, then expects the main screen to show that
 * place's forecast. Each test builds its own runner in setUp and closes it in tearDown.
 */
package live.local.weather.forecast.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;

import app.dao.AppDatabaseHolder;
import app.locale.SharedPrefs;
import app.weather.ui.WeatherFragment;
import live.local.weather.forecast.radar.activity.OnboardActivity;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.model.Location;

/**
 * The start as Android does it, from the launcher, with nothing pressed. Also the README's start
 * command: it prints each activity that comes up and saves its screenshot under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
    }

    @After
    public void tearDown() {
        runner.close();
    }

    @Test
    public void freshInstallGoesFromSplashToOnboarding() throws Exception {
        assertTrue(runner.launch() instanceof SplashActivity);
        // runUntil is given the activity class to reach and a bound of 40, and the activity it
        // returns is checked to be that class.
        Activity top = runner.runUntil(OnboardActivity.class, 40);
        assertEquals(OnboardActivity.class, top.getClass());
    }

    @Test
    public void savedPlaceGoesToMainScreenWithItsForecast() throws Exception {
        // The place carries an empty local-time string and a zero epoch; only the name,
        // coordinates and zone matter to this test.
        Location paris = new Location(0, "France", 48.8566, 2.3522, "", 0, "Paris", "Ile-de-France", "Europe/Paris");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The place goes both into the location table and, as JSON, under keyDefJson; both writes
        // come before launch so the start already sees a saved place.
        AppDatabaseHolder.getInstance(app).database.locationDao().insert(paris);
        SharedPrefs.writeString(app, "keyDefJson", new com.google.gson.Gson().toJson(paris));

        runner.launch();
        MainActivity main = (MainActivity) runner.runUntil(MainActivity.class, 40);
        WeatherFragment page = null;
        // Steps the app one unit at a time, at most 100 times, until the home weather page has
        // forecast data; the page is pages.get(0) unless getHomePageIndex() is 0, in which case it
        // is the last page, e.g. pages.get(2) of three.
        for (int i = 0; i < 100 && (page == null || page.forecastData == null); i++) {
            runner.runUntil(null, 1);
            page = (WeatherFragment) main.pages.get(main.getHomePageIndex() == 0 ? main.pages.size() - 1 : 0);
        }
        assertEquals("Paris", page.forecastData.getLocation().getName());
        String temp = page.dayBaseInfoFragment.tempText.getText().toString();
        // The text must start with an optional minus and digits, as in "12°" or "-3°"; the message
        // shows the actual text on failure.
        assertTrue(temp, temp.matches("-?\\d+.*"));
        runner.screenshot(main);
    }
}
