/*
 * Exercises the plans screen, promo codes, purchase confirmation and the start-up purchase check
 * against BillingManager. Tests mark products as owned through markOwnedForTest and empty that set
 * again through clearOwnedForTest. setUp clears the owned set and the static BillingBlock,
 * SubscribeActivity and WeatherStore fields before building the AppRunner. tearDown puts the
 * JVM-wide ProcessLifecycleOwner back to a stopped state and resets the pro flag and the forecast
 * day limit. Tests that check prices or purchases call startBilling before opening the plans. The
 * assertions read SharedPrefs, AppState, the visibility of the pro banners and the activities each
 * screen starts.
 */
package live.local.weather.forecast.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.billing.SubscriptionChecker;
import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import app.locale.SharedPrefs;
import app.weather.ui.WeatherFragment;
import dialogs.SubscribeDialogFragment;
import dialogs.WeatherStore;
import l1.BillingManager;
import live.local.weather.forecast.radar.AppRunner;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.ads.AdOpen;
import live.local.weather.forecast.radar.billing.BillingBlock;
import live.local.weather.forecast.radar.model.Location;

/**
 * Issue 10: the plans screen, purchases through the billing stand-in (which answers unpaid unless a
 * test marks a product owned), the promo code, the purchase check and what pro changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SubscriptionTest {
    /**
     * One fixed place, used both as the database row and as the stored default JSON.
     */
    private static final Location PARIS = new Location(0, "France", 48.8566, 2.3522, "", 0, "Paris", "Ile-de-France", "Europe/Paris");
    private Application app;
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared first so that no product marked owned by an earlier test counts here.
        BillingManager.clearOwnedForTest();
        // Static billing fields survive between tests in one JVM, so the subscription flag, the
        // activity link and all product details are cleared before each test.
        BillingBlock.isSubs = false;
        BillingBlock.mainActivity = null;
        BillingBlock.skuDataSubsYear = BillingBlock.skuDataSubsMonth = null;
        BillingBlock.skuDataPurchase = BillingBlock.skuDataPurchase50 = BillingBlock.skuDataPurchase90 = null;
        // A non-null purchaseHandler is how the tests see that the purchase-done dialog was
        // created.
        SubscribeActivity.purchaseHandler = null;
        WeatherStore.pendingPurchaseId = null;
        runner = new AppRunner(); // also puts the app's static state back to a new process's
    }

    @After
    public void tearDown() throws Exception {
        // The process lifecycle is one per JVM: screens of this test must not count as started in the next.
        Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
        for (String name : new String[]{"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == int.class) field.setInt(owner, 0); else field.setBoolean(owner, true);
        }
        // The application, cast to AdOpen, is removed as an observer, and the registry is moved to
        // ON_STOP so the next test starts from a stopped process.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().removeObserver((AdOpen) app);
        ((androidx.lifecycle.LifecycleRegistry) androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle())
                .handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        BillingManager.clearOwnedForTest();
        // Pro state and the 7-day limit are restored, since purchases here raise the limit to 14.
        AppState.IS_PRO = false;
        AppState.LIMIT_DAYS_FORECAST = 7;
        runner.close();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SubscribeActivity openPlans() {
        SubscribeActivity plans = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // Lets work posted during setup finish before any price or card is read.
        idle(500);
        return plans;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The app's start: billing connects, prices load and the owned products are checked. */
    private void startBilling() {
        ((BillingBlock) app).onBillingInitialized();
        idle(500);
    }

    private void savedPlace() {
        AppDatabaseHolder.getInstance(app).database.locationDao().insert(PARIS);
        // The same place goes into the database and, as Gson JSON, into keyDefJson.
        SharedPrefs.writeString(app, "keyDefJson", new com.google.gson.Gson().toJson(PARIS));
    }

    private WeatherFragment homePage(MainActivity main) throws Exception {
        WeatherFragment page = null;
        // Polls for up to 100 runner steps until the weather page has forecast data. That page is
        // the last one when the home index is 0, and the first one otherwise. If no data arrives,
        // the assertion below fails.
        for (int i = 0; i < 100 && (page == null || page.forecastData == null); i++) {
            runner.runUntil(null, 1);
            page = (WeatherFragment) main.pages.get(main.getHomePageIndex() == 0 ? main.pages.size() - 1 : 0);
        }
        assertNotNull(page.forecastData);
        return page;
    }

    /** Whether the activity started the plans screen (other started intents are skipped). */
    private static boolean startedPlans(Activity activity) {
        // Reads started intents in order and returns true at the first one naming
        // SubscribeActivity, leaving any later ones queued. When it finds none, the whole queue is
        // drained.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(SubscribeActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void plansScreenShowsPricesChoosesAPlanAndBuysUnpaid() throws Exception {
        startBilling();
        SubscribeActivity plans = openPlans();
        // These are the prices the billing layer answers with after startBilling.
        assertEquals("$19.99", text(plans, R.id.plan_year_price));
        assertEquals("$3.99", text(plans, R.id.plan_month_price));
        assertEquals("$1.49", text(plans, R.id.plan_week_price));
        assertEquals("$29.99", text(plans, R.id.plan_forever_price));
        // The yearly card starts selected.
        assertTrue(plans.yearCard.isSelected());

        plans.monthCard.performClick();
        assertTrue(plans.monthCard.isSelected());
        assertFalse(plans.yearCard.isSelected());
        plans.weekCard.performClick();
        assertEquals("week", plans.selectedPlan);
        runner.screenshot(plans);

        // the stand-in ends the purchase as cancelled: nothing becomes pro
        plans.findViewById(R.id.subscribe_continue).performClick();
        idle(500);
        // A cancelled purchase leaves pro off in memory and in storage, and creates no
        // purchase-done handler.
        assertFalse(AppState.IS_PRO);
        assertFalse(SharedPrefs.readBoolean(app, "value_is_pro", false));
        assertNull(SubscribeActivity.purchaseHandler);

        plans.findViewById(R.id.subscribe_manage).performClick();
        Intent manage = shadowOf(plans).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", manage.getDataString());

        plans.findViewById(R.id.subscribe_close).performClick();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void mainScreenOpensPlansOnItsLaunchAndFromTheProBanners() throws Exception {
        savedPlace();
        SharedPrefs.writeInt(1, app, "count_splash"); // this launch is the second
        runner.launch();
        MainActivity main = (MainActivity) runner.runUntil(MainActivity.class, 40);
        // On the second launch the plans screen opens by itself, and open_premium is recorded.
        assertTrue(startedPlans(main));
        assertTrue(SharedPrefs.readBoolean(app, "open_premium", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomProLayout).getVisibility());
        main.findViewById(R.id.bottomProLayout).performClick();
        assertTrue(startedPlans(main));

        WeatherFragment page = homePage(main);
        // homePage keeps the runner going, so this call drops any starts queued meanwhile before
        // the banner click is checked.
        startedPlans(main);
        View banner = page.requireView().findViewById(R.id.banner_pro_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertTrue(startedPlans(main));
        // the one-time offer hides itself for good when it opens the plans
        page.requireView().findViewById(R.id.btn_pro).performClick();
        assertTrue(startedPlans(main));
        assertEquals(View.GONE, page.requireView().findViewById(R.id.pro_once_layout).getVisibility());
        assertFalse(SharedPrefs.readBoolean(app, "proOnce", true));

        // the 14-day screen of a free user: 7 days and an upgrade link to the plans
        Weather_14d_Activity days = Robolectric.buildActivity(Weather_14d_Activity.class,
                new Intent(app, Weather_14d_Activity.class).putExtra("data", page.location)).setup().get();
        idle(500);
        // A free user's 14-day screen shows the upsell and lists only 7 days, the
        // LIMIT_DAYS_FORECAST value that tearDown restores.
        assertEquals(View.VISIBLE, days.upsellLayout.getVisibility());
        assertEquals(7, ((RecyclerView) days.findViewById(R.id.days_recycler)).getAdapter().getItemCount());
        days.upgradeButton.performClick();
        assertEquals(SubscribeActivity.class.getName(), shadowOf(days).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoCodeStoresPurchaseIdAndReopensPlansOrShowsItsMessage() {
        startBilling();
        SubscribeActivity plans = openPlans();
        // the promo link works for the forever plan only
        plans.findViewById(R.id.subscribe_promo).performClick();
        idle(100);
        assertNull(promoDialog(plans));

        plans.foreverCard.performClick();
        plans.findViewById(R.id.subscribe_promo).performClick();
        idle(100);
        SubscribeDialogFragment dialog = promoDialog(plans);
        // The code is typed into the view with id subscribe_email.
        EditText code = dialog.requireView().findViewById(R.id.subscribe_email);
        code.setText("WRONG");
        dialog.requireView().findViewById(R.id.subscribe_submit).performClick();
        idle(100);
        // An unknown code shows the invalid-code toast, stores no purchaseId and keeps the screen
        // open.
        assertEquals(app.getString(R.string.error_invalid_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPrefs.readString(app, "purchaseId", ""));
        assertFalse(plans.isFinishing());

        plans.findViewById(R.id.subscribe_promo).performClick();
        idle(100);
        dialog = promoDialog(plans);
        ((EditText) dialog.requireView().findViewById(R.id.subscribe_email)).setText("SALE50");
        dialog.requireView().findViewById(R.id.subscribe_submit).performClick();
        idle(100);
        // SALE50 stores the forever product id with the _50 suffix. The screen then finishes and
        // starts itself again.
        assertEquals("weather_forever_pro_version_50", SharedPrefs.readString(app, "purchaseId", ""));
        assertTrue(plans.isFinishing());
        Intent again = shadowOf(plans).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), again.getComponent().getClassName());

        SubscribeActivity reopened = Robolectric.buildActivity(SubscribeActivity.class, again).setup().get();
        idle(500);
        // The reopened screen reads purchaseId, so the forever plan uses the _50 product and shows
        // $14.99 instead of $29.99.
        assertEquals("$14.99", text(reopened, R.id.plan_forever_price));
        assertEquals("weather_forever_pro_version_50", reopened.foreverProductId());
    }

    private static SubscribeDialogFragment promoDialog(SubscribeActivity plans) {
        // Returns the first promo dialog whose Dialog exists and is showing, or null. A dismissed
        // fragment still held by the manager is skipped.
        for (Fragment f : plans.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeDialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) return (SubscribeDialogFragment) f;
        }
        return null;
    }

    @Test
    public void confirmedPurchaseMakesTheUserProAndRestartsAtSplash() {
        startBilling();
        // Marking weather_year owned makes the purchase of the default yearly plan come back as
        // paid.
        BillingManager.markOwnedForTest("weather_year");
        SubscribeActivity plans = openPlans();
        plans.findViewById(R.id.subscribe_continue).performClick();
        idle(500);
        WeatherStore done = SubscribeActivity.purchaseHandler;
        assertNotNull(done);
        assertTrue(done.getDialog().isShowing());
        // The done dialog cannot be cancelled, so OK is the only way on from it.
        assertFalse(done.isCancelable());

        done.requireView().findViewById(R.id.purchase_done_ok).performClick();
        idle(100);
        assertTrue(AppState.IS_PRO);
        assertTrue(SharedPrefs.readBoolean(app, "value_is_pro", false));
        // After OK the limit rises from 7 to 14 days, and token- plus the product id is stored
        // under key A8iKFAkdsfq.
        assertEquals(14, AppState.LIMIT_DAYS_FORECAST);
        assertEquals("token-weather_year", SharedPrefs.readString(app, "A8iKFAkdsfq", ""));
        Intent restart = shadowOf(plans).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TASK set, the splash starts over an emptied task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // a pro user buys nothing more
        plans.findViewById(R.id.subscribe_continue).performClick();
        idle(500);
        // Once the user is pro, continue starts nothing.
        assertNull(shadowOf(plans).getNextStartedActivity());
    }

    @Test
    public void weeklyPlanIsRecognisedWhenBoughtAndAtTheStartCheck() {
        startBilling();
        BillingManager.markOwnedForTest("weather_week");
        SubscribeActivity plans = openPlans();
        plans.findViewById(R.id.plan_week).performClick();
        plans.findViewById(R.id.subscribe_continue).performClick();
        idle(500);
        assertNotNull(SubscribeActivity.purchaseHandler);
        SubscribeActivity.purchaseHandler.requireView().findViewById(R.id.purchase_done_ok).performClick();
        idle(100);
        assertTrue(AppState.IS_PRO);
        assertEquals("token-weather_week", SharedPrefs.readString(app, "A8iKFAkdsfq", ""));
        // Empties the application's started-activity queue, so the null check below sees only
        // starts made by the check.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // a later start's check: the weekly plan keeps pro, with no restart at the splash
        BillingBlock.isSubs = false;
        // isSubs is cleared and the session count set to 5, so the check has to find the
        // subscription again in a later session.
        SharedPrefs.writeInt(5, app, "count_sessions");
        SubscriptionChecker.verifyPurchases(app);
        idle(100);
        assertTrue(BillingBlock.isSubs);
        assertTrue(AppState.IS_PRO);
        // A recognised subscription keeps pro without a restart at the splash.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startCheckGivesProForOwnedProductsAndTakesItBackWhenLapsed() {
        // a forever purchase
        BillingManager.markOwnedForTest("weather_forever_pro_version");
        // Owned before startBilling, so the start check finds the forever purchase.
        startBilling();
        assertTrue(AppState.IS_PRO);
        assertTrue(SharedPrefs.readBoolean(app, "value_is_pro", false));
        assertEquals(14, AppState.LIMIT_DAYS_FORECAST);
        // a price query that fails (a product the store no longer lists) leaves pro as it is
        SharedPrefs.writeString(app, "purchaseId", "weather_forever_pro_version_old");
        BillingBlock.skuDataPurchase = null;
        assertEquals(app.getString(R.string.stubs_price_unknown), text(openPlans(), R.id.plan_forever_price));
        assertTrue(AppState.IS_PRO);

        // a subscription whose token is not the stored one counts only in the first session
        BillingManager.clearOwnedForTest();
        BillingManager.markOwnedForTest("weather_month");
        // The stored token differs from token-weather_month, and this is session 5. With nothing
        // else owned, the check then takes pro back, clears purchaseId and starts the splash.
        SharedPrefs.writeString(app, "A8iKFAkdsfq", "token-other");
        SharedPrefs.writeInt(5, app, "count_sessions");
        SharedPrefs.writeString(app, "purchaseId", "weather_forever_pro_version_50");
        SubscriptionChecker.verifyPurchases(app);
        idle(100);
        assertFalse(BillingBlock.isSubs);

        // pro stored but nothing owned any more: pro is taken back and the app restarts at the splash
        assertFalse(AppState.IS_PRO);
        assertFalse(SharedPrefs.readBoolean(app, "value_is_pro", false));
        assertEquals(7, AppState.LIMIT_DAYS_FORECAST);
        assertEquals("", SharedPrefs.readString(app, "purchaseId", ""));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // the stored token matches: the subscription makes the user pro again
        SharedPrefs.writeString(app, "A8iKFAkdsfq", "token-weather_month");
        SubscriptionChecker.verifyPurchases(app);
        idle(100);
        assertTrue(BillingBlock.isSubs);
        assertTrue(AppState.IS_PRO);
        assertTrue(SharedPrefs.readBoolean(app, "value_is_pro", false));
    }

    @Test
    public void proUserGetsNoConsentAdsOrBannersAnd14Days() throws Exception {
        BillingManager.markOwnedForTest("weather_forever_pro_version");
        // Pro is set in storage and in memory before the launch, with the forever product owned so
        // that a check would agree.
        SharedPrefs.writeBoolean(app, true, "value_is_pro");
        AppState.IS_PRO = true;
        AppState.LIMIT_DAYS_FORECAST = 14;
        savedPlace();
        SharedPrefs.writeInt(1, app, "count_splash"); // a launch that would open the plans for a free user
        SplashActivity splash = (SplashActivity) runner.launch();
        // A pro launch creates no consent information at the splash and no app-open ad loader.
        assertNull(splash.consentInformation);
        MainActivity main = (MainActivity) runner.runUntil(MainActivity.class, 40);
        assertNull(((AdOpen) app).appOpenAdLoader);
        assertTrue(AppState.IS_PRO);

        WeatherFragment page = homePage(main);
        // None of the activities the runner recorded as shown during the launch is the plans
        // screen.
        for (Activity a : runner.shown) assertFalse(a instanceof SubscribeActivity);
        assertEquals(View.GONE, main.findViewById(R.id.bottomProLayout).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.banner_pro_layout).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.pro_once_layout).getVisibility());
        // The forecast holds 14 days for a pro user.
        assertEquals(14, page.forecastData.getForecast().getForecastday().size());

        Weather_14d_Activity days = Robolectric.buildActivity(Weather_14d_Activity.class,
                new Intent(app, Weather_14d_Activity.class).putExtra("data", page.location)).setup().get();
        idle(500);
        assertEquals(View.GONE, days.upsellLayout.getVisibility());
        assertEquals(14, ((RecyclerView) days.findViewById(R.id.days_recycler)).getAdapter().getItemCount());
        runner.screenshot(main);
        // The screenshot is written as 1-MainActivity.png and renamed so that this pro view keeps
        // its own file.
        new java.io.File("target/screenshots/1-MainActivity.png").renameTo(new java.io.File("target/screenshots/subscription-pro-main.png"));
    }
}
