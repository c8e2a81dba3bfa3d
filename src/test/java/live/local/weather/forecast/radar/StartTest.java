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

import live.local.weather.forecast.radar.activity.OnboardActivity;
import live.local.weather.forecast.radar.activity.SplashActivity;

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
        Activity top = runner.runUntil(OnboardActivity.class, 40);
        assertEquals(OnboardActivity.class, top.getClass());
    }
}
