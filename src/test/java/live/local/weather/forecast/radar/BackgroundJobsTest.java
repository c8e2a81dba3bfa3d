/*
 * Checks, under Robolectric, what the app does for its home place outside its screens: MyService's
 * foreground notification, MyWorker and the broadcasts that schedule and run it,
 * FireBaseNotification's push handling, and the seven widget providers. setUp resets the app's
 * static state, stores HOME as the home place with an update time of now, and grants the
 * notification permission, so each test starts with a home forecast that is not yet due. Tests
 * that need the network create an AppRunner, whose server the app then fetches from, and tearDown
 * closes it. Widget tests call widgetBroadcastsAsAndroid first and deliverWidgetBroadcasts later,
 * which hands over only the broadcasts sent in between.
 */
package live.local.weather.forecast.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import api.ApiClient;
import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import app.locale.SharedPrefs;
import app.widget.WidgetUpdater;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.ads.AdOpen;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_1;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_2;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_3;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_4;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_5;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_6;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_7;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * The jobs done in the background for the home place: the ongoing notification of MyService, the
 * periodic worker and the receivers that keep it fresh, push messages, and the seven widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Key of the home forecast in AppState.locationWeathers: HOME's lat and lon joined by a comma,
     * so it has to change whenever HOME does.
     */
    private static final String KEY = "51.5,-0.12";
    /**
     * Stored under keyDefJson as the home place, and reused as the location part of forecast(), so
     * both describe the same place.
     */
    private static final String HOME = "{\"lat\":51.5,\"lon\":-0.12,\"name\":\"London\",\"country\":\"UK\","
            + "\"region\":\"\",\"localtime\":\"2025-12-12 10:00\",\"localtime_epoch\":1765533600}";
    /**
     * Index t of WIDGETS, LAYOUTS, TEMP, REFRESH and OPEN all describe widget type t + 1, so the
     * five lists must keep one order.
     */
    private static final List<Class<? extends AppWidgetProvider>> WIDGETS = List.of(AppWidgetType_1.class,
            AppWidgetType_2.class, AppWidgetType_3.class, AppWidgetType_4.class, AppWidgetType_5.class,
            AppWidgetType_6.class, AppWidgetType_7.class);
    private static final int[] LAYOUTS = {R.layout.app_widget_type_1, R.layout.app_widget_type_2,
            R.layout.app_widget_type_3, R.layout.app_widget_type_4, R.layout.app_widget_type_5,
            R.layout.appwight_type_6, R.layout.widget_large_type_7};
    /** Per widget type: the current temperature, the refresh button, the area that opens the app. */
    private static final int[] TEMP = {R.id.tvTempMain, R.id.tvTempMain, R.id.tvTempMain, R.id.tvTempMain,
            R.id.tvTempMain, R.id.widget6_txtTemp1, R.id.tempCurrentWid};
    private static final int[] REFRESH = {R.id.frameLayUpdate, R.id.frameLayUpdate, R.id.frameLayUpdate,
            R.id.frameLayUpdate, R.id.frameLayUpdate, R.id.widgetType_6_btnRefresh, R.id.btnUpdWid};
    private static final int[] OPEN = {R.id.layRelAll, R.id.layRelAll, R.id.layRelAll, R.id.layRelAll,
            R.id.layRelAll, R.id.layMainWidget, R.id.mainWid};

    private Application app;
    private AppRunner runner;
    /**
     * How many of the application's recorded broadcasts deliverWidgetBroadcasts has already handed
     * on; it only moves forward.
     */
    private int delivered;

    /** A forecast of weatherapi.com's shape: now 21.4 °C / 70.5 °F, seven days of 24 hours. */
    static WeatherApiForecastData forecast() {
        // Built from two loops, with day d running 0 to 6 and hour h running 0 to 23. Hour h's
        // epoch is the base plus d × 86400 plus h × 3600, and its temperatures are 10 + h °C and
        // 50 + h °F. Day d's maximum is 20 + d °C and 68 + d °F, and its minimum is 5 °C and 41
        // °F, so day 6 peaks at 26 °C.
        StringBuilder days = new StringBuilder();
        for (int d = 0; d < 7; d++) {
            StringBuilder hours = new StringBuilder();
            for (int h = 0; h < 24; h++) {
                hours.append(h == 0 ? "" : ",").append("{\"time_epoch\":").append(1765497600L + d * 86400L + h * 3600L)
                        .append(",\"temp_c\":").append(10 + h).append(",\"temp_f\":").append(50 + h)
                        .append(",\"is_day\":1,\"condition\":{\"text\":\"Sunny\",\"code\":1000}}");
            }
            days.append(d == 0 ? "" : ",").append("{\"date_epoch\":").append(1765497600L + d * 86400L)
                    .append(",\"day\":{\"maxtemp_c\":").append(20 + d).append(",\"maxtemp_f\":").append(68 + d)
                    .append(",\"mintemp_c\":5,\"mintemp_f\":41,\"daily_chance_of_rain\":30,\"daily_chance_of_snow\":0,")
                    .append("\"condition\":{\"text\":\"Sunny\",\"code\":1000}},\"hour\":[").append(hours).append("]}");
        }
        // Parsed with a plain Gson. The current 21.4 °C and 70.5 °F round to 21 and 71 in the
        // checks below.
        return new Gson().fromJson("{\"location\":" + HOME + ",\"current\":{\"temp_c\":21.4,\"temp_f\":70.5,"
                + "\"feelslike_c\":20.0,\"feelslike_f\":68.0,\"is_day\":1,\"wind_kph\":10.0,\"gust_kph\":20.0,"
                + "\"wind_dir\":\"NE\",\"pressure_mb\":1013.0,\"pressure_in\":29.92,\"humidity\":60,\"uv\":3.0,\"vis_km\":10.0,"
                + "\"condition\":{\"text\":\"Sunny\",\"code\":1000}},\"forecast\":{\"forecastday\":[" + days + "]}}",
                WeatherApiForecastData.class);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // static state of the app outlives a test
        AppState.locationWeathers.clear();
        AppState.locationsTimeDiffs.clear();
        AppState.SERVICE = false;
        AppDatabaseHolder.instance = null;
        // Set back to null or false, so a receiver, a running mark or a pending retry left by an
        // earlier test does not carry into this one.
        AdOpen.userPresentReceiver = null;
        MyService.serviceRunning = false;
        WidgetUpdater.refreshInProgress = false;
        WidgetUpdater.retryScheduled = false;
        WidgetUpdater.latestWeather = null;
        // Each widget provider keeps its last forecast in a static field; all seven are cleared,
        // so a widget can only show what this test gives it.
        AppWidgetType_1.forecastData = AppWidgetType_2.forecastData = AppWidgetType_3.forecastData = null;
        AppWidgetType_4.weatherData = AppWidgetType_5.weatherData = AppWidgetType_6.weatherData = null;
        AppWidgetType_7.weatherData = null;
        // the home place, a notification permission granted, the home forecast refreshed a moment ago
        SharedPrefs.writeString(app, "keyDefJson", HOME);
        // An update time of now means the home forecast is not due, so nothing fetches unless a
        // test moves this value back.
        SharedPrefs.writeLong(System.currentTimeMillis(), app, "lastHomeUpdateTime");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // made once here, as they are slow to make on a worker's thread under Robolectric
        app.getSystemService(KeyguardManager.class);
        app.getSystemService(ConnectivityManager.class);
    }

    @After
    public void tearDown() {
        // Only tests that made an AppRunner close one; closing waits for WorkManager's executor
        // and stops the server.
        if (runner != null) runner.close();
        // baseUrl is set back to the weather.api.baseUrl system property, which is null when that
        // property is not set.
        ApiClient.baseUrl = System.getProperty("weather.api.baseUrl");
    }

    /**
     * Polls for up to 20 s of wall-clock time. Each pass advances the main looper by 100 ms of its
     * own clock and sleeps 10 ms so background threads can progress. The last check fails with
     * "timed out" if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if root
        // has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Notification shown(Object service) {
        // The last notification the service passed to startForeground, or null if it has not done
        // so yet.
        return shadowOf((android.app.Service) service).getLastForegroundNotification();
    }

    private void lock(boolean locked) {
        // Robolectric's keyguard shadow then reports the device as locked or unlocked to any code
        // that asks KeyguardManager.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(locked);
    }

    /**
     * Android hands a broadcast naming a receiver to that receiver alone, after carrying it across
     * processes in a Parcel; Robolectric gives it to every receiver whose filter matches. So the
     * widget receivers of the manifest are taken off, and the app's broadcasts to them delivered here.
     */
    private void widgetBroadcastsAsAndroid() {
        // The list is copied first because unregistering changes the set of registered receivers
        // while it is being looped over.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (w.getBroadcastReceiver() instanceof AppWidgetProvider) app.unregisterReceiver(w.getBroadcastReceiver());
        }
        // Counting starts at what has been sent so far, so broadcasts sent before this call are
        // never delivered.
        delivered = shadowOf(app).getBroadcastIntents().size();
    }

    private void deliverWidgetBroadcasts() throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; delivered < sent.size(); delivered++) {
            Intent intent = sent.get(delivered);
            // Broadcasts that name no component are skipped; only those sent to a named receiver
            // are delivered.
            if (intent.getComponent() == null) continue;
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // The read position is rewound to 0 so the copy is read from the start of what was
            // written.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // After the Parcel is recycled, a new receiver of the named class is made through its
            // no-argument constructor and given the copy, one instance per broadcast.
            parcel.recycle();
            ((BroadcastReceiver) Class.forName(copy.getComponent().getClassName()).getConstructor().newInstance())
                    .onReceive(app, copy);
        }
    }

    /** Places one widget of each type, as the launcher does: "enabled" to its provider, then the update. */
    private int[] placeAllWidgets(ShadowAppWidgetManager widgets) throws Exception {
        // ids[t] is the widget placed for WIDGETS.get(t), so the returned ids line up with the
        // other per-type lists.
        int[] ids = new int[WIDGETS.size()];
        for (int t = 0; t < ids.length; t++) {
            WIDGETS.get(t).getConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
            ids[t] = widgets.createWidget(WIDGETS.get(t), LAYOUTS[t]);
        }
        return ids;
    }

    private static String temp(double value) {
        // Rounds half up and appends a degree sign: 21.4 gives "21°", 70.5 gives "71°", and -7.5
        // gives "-7°".
        return Math.round(value) + "°";
    }

    // ---- the ongoing notification ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ongoingNotificationShowsTheHomeForecastFetched() throws Exception {
        // The runner starts the server, so the service fetches the home forecast instead of
        // finding one already in AppState.
        runner = new AppRunner();
        // Created and started with no flags and start id 1. The notification gets its content view
        // only after the fetch, which is why the next line waits.
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        waitFor(() -> shown(service).contentView != null);

        Notification notification = shown(service);
        // The expected temperature comes from whatever the server returned, read back under KEY.
        WeatherApiForecastData fetched = AppState.locationWeathers.get(KEY);
        assertEquals("NOTIFICATION_CHANNEL", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("NOTIFICATION_CHANNEL"));
        assertEquals(R.layout.notification_small, notification.contentView.getLayoutId());
        View view = notification.contentView.apply(app, null);
        // The small layout's temperature text carries a trailing space after the rounded value.
        assertEquals(temp(fetched.getCurrent().getTempC()) + " ", text(view, R.id.tv_temp));
        assertEquals("London", text(view, R.id.tv_loc_name));
        // Native graphics mode makes the drawing real, so the saved image shows the notification
        // as it is rendered.
        saveScreenshot(view, "notification_type_1");
        // the temperature drawn as the status-bar icon
        assertEquals(Icon.TYPE_BITMAP, notification.getSmallIcon().getType());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("openDef", false));
    }

    @Test
    public void notificationFollowsTheSettings_andGoesWhenSwitchedOff() {
        // No AppRunner here: the forecast is placed in AppState under KEY directly, so the service
        // has something to draw without the server.
        AppState.locationWeathers.put(KEY, forecast());
        // A single service is created. Each startCommand below, with start ids 1, 2 and 3, makes
        // it build its notification again from the settings written just before.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();

        // six days ahead in the large layout
        SharedPrefs.writeString(app, "keyNotificationType", "valueNotificationType_2");
        View view = shown(service.startCommand(0, 1).get()).contentView.apply(app, null);
        assertEquals(R.layout.notification_large, shown(service.get()).contentView.getLayoutId());
        // These match the maxima of day indices 1 and 6 of forecast(): 20 + 1 = 21 and 20 + 6 =
        // 26.
        assertEquals("21°", text(view, R.id.tv_temp_1));
        assertEquals("26°", text(view, R.id.tv_temp_6));
        // hours ahead in the large layout, in Fahrenheit, no temperature in the status bar
        SharedPrefs.writeString(app, "keyNotificationType", "valueNotificationType_3");
        SharedPrefs.writeString(app, "keyTempC", "tempF");
        SharedPrefs.writeBoolean(app, false, "keySwitchTempStatusBar");
        Notification notification = shown(service.startCommand(0, 2).get());
        view = notification.contentView.apply(app, null);
        // In Fahrenheit the current 70.5 °F rounds to 71. The min/max text then shows day 0's
        // minimum of 41 °F and maximum of 68 °F.
        assertEquals("71° ", text(view, R.id.tv_temp));
        assertEquals("41° / 68°", text(view, R.id.tv_temp_min_max));
        assertTrue(text(view, R.id.tv_temp_1).endsWith("°"));
        // With the status-bar switch off, the small icon is the transparent drawable instead of a
        // drawn temperature bitmap.
        assertEquals(R.drawable.transparent_image, notification.getSmallIcon().getResId());

        // Switching the notification off and starting the service again must end its foreground
        // state and leave no notification posted.
        SharedPrefs.writeBoolean(app, false, "keySwitchNotification");
        service.startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void temperatureIconIsCroppedToTheDrawnPixels() {
        // The texts cover a minus sign, a degree sign, and letters that reach below the baseline.
        for (String text : new String[]{"21°", "-7°", "gy"}) {
            Bitmap icon = MyService.renderTextBitmap(text);
            // each edge of the cropped icon holds a drawn pixel: nothing drawn is cut off
            boolean top = false, bottom = false, left = false, right = false;
            // A pixel counts as drawn when it is not 0, that is, not fully transparent. The top
            // and bottom rows are scanned here and the outer columns in the next loop.
            for (int x = 0; x < icon.getWidth(); x++) {
                top |= icon.getPixel(x, 0) != 0;
                bottom |= icon.getPixel(x, icon.getHeight() - 1) != 0;
            }
            for (int y = 0; y < icon.getHeight(); y++) {
                left |= icon.getPixel(0, y) != 0;
                right |= icon.getPixel(icon.getWidth() - 1, y) != 0;
            }
            // All four edges must hold a drawn pixel, so nothing drawn is cut off and no empty
            // margin is left; the icon must also be under 80 px tall.
            assertTrue(text, top && bottom && left && right && icon.getHeight() < 80);
        }
    }

    // ---- keeping it fresh ----

    @Test
    public void inTheBackgroundTheWorkerKeepsTheNotification_untilTheAppReturns() throws Exception {
        runner = new AppRunner();
        // The forecast is in AppState before the app goes to the background, so the notification
        // shown there has 21.4 °C to draw.
        AppState.locationWeathers.put(KEY, forecast());
        // what Android does for the worker's bindService(BIND_AUTO_CREATE): the service is created
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // Binding MyService by its component now returns the binder of the service just created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                service.get().onBind(null));
        WorkManager work = WorkManager.getInstance(app);

        // the app goes to the background (the process lifecycle's pause and stop reach AdOpen)
        AdOpen adOpen = (AdOpen) app;
        // ON_START comes first, so the pause and the stop follow a start, as they do in a running
        // process.
        adOpen.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
        adOpen.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_PAUSE);
        adOpen.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_STOP);
        // Going to the background must both show the notification and leave the unique work
        // StartMyServiceViaWorker enqueued.
        waitFor(() -> shown(service.get()) != null && shown(service.get()).contentView != null);
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("StartMyServiceViaWorker").get().get(0).getState());
        assertEquals("21° ", text(shown(service.get()).contentView.apply(app, null), R.id.tv_temp));

        // unlocking the phone once the update is due fetches the home forecast and starts the service
        SharedPrefs.writeLong(System.currentTimeMillis() - 2 * 3_600_000L, app, "lastHomeUpdateTime");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Done once the update time has moved to within the last minute, which means a fetch has
        // finished.
        waitFor(() -> SharedPrefs.readLong(app, "lastHomeUpdateTime") > System.currentTimeMillis() - 60_000);
        // The forecast now comes from the server and holds at least seven days.
        assertTrue(AppState.locationWeathers.get(KEY).getForecast().getForecastday().size() >= 7);
        boolean started = false;
        // Drains Robolectric's queue of started services; getNextStartedService returns null once
        // the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= MyService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);

        // back in the app the periodic work is cancelled, and unlocking no longer fetches
        adOpen.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
        // A second of looper time lets the cancel reach WorkManager before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("StartMyServiceViaWorker").get().get(0).getState());
        assertFalse(AppState.SERVICE);
        // An update time of 1 would make any fetch due, so the value still being 1 afterwards
        // shows the unlock no longer fetches.
        SharedPrefs.writeLong(1L, app, "lastHomeUpdateTime");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1L, SharedPrefs.readLong(app, "lastHomeUpdateTime"));
    }

    @Test
    public void workerRunsOnBoot_skipsWhileLockedOfflineOrSwitchedOff_andFollowsTheInterval() throws Exception {
        runner = new AppRunner();
        // Booting with the notification switched off schedules no work tagged with MyWorker's
        // class name; with it switched on, exactly one is scheduled.
        SharedPrefs.writeBoolean(app, false, "keySwitchNotification");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get().size());
        SharedPrefs.writeBoolean(app, true, "keySwitchNotification");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get().size());

        // The worker is built by hand with Runnable::run as its executor, so any task handed to
        // that executor runs on the calling thread.
        MyWorker worker = new MyWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null));
        // Waits until a service bind has happened, then takes the number of bound connections as
        // the baseline: each later doWork that finds an update due adds one.
        waitFor(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // the service runs and the home forecast is 40 minutes old
        MyService.serviceRunning = true;
        // Forty minutes old: at the default interval the update is not yet due.
        SharedPrefs.writeLong(System.currentTimeMillis() - 40 * 60_000L, app, "lastHomeUpdateTime");
        worker.doWork();
        assertEquals("not due at the default hour", bound, shadowOf(app).getBoundServiceConnections().size());
        // A 30-minute interval makes 40 minutes due, but the three runs that follow are each held
        // back in turn: by the lock, by the switch and by the missing network.
        SharedPrefs.writeString(app, "keyUpdateTime", "30");
        lock(true);
        worker.doWork();
        lock(false);
        SharedPrefs.writeBoolean(app, false, "keySwitchNotification");
        worker.doWork();
        SharedPrefs.writeBoolean(app, true, "keySwitchNotification");
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo wifi = net.getActiveNetworkInfo();
        // A null active network is how the worker sees being offline; the original network is kept
        // so it can be put back.
        shadowOf(net).setActiveNetworkInfo(null);
        worker.doWork();
        assertEquals("locked, switched off, offline", bound, shadowOf(app).getBoundServiceConnections().size());
        shadowOf(net).setActiveNetworkInfo(wifi);
        worker.doWork();
        // With every condition met and 40 > 30 minutes, exactly one more bind happens.
        assertEquals("due every 30 minutes", bound + 1, shadowOf(app).getBoundServiceConnections().size());
    }

    // ---- push messages ----

    @Test
    public void pushMessagesBecomeNotificationsThatOpenTheApp() {
        FireBaseNotification service = Robolectric.buildService(FireBaseNotification.class).create().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A one-element array, so the anonymous receiver can count the local "new_notification"
        // broadcasts that arrive.
        int[] arrived = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                arrived[0]++;
            }
        }, new IntentFilter("new_notification"));

        Bundle data = new Bundle();
        // A data message: its title and text are read from the title and message keys.
        data.putString("from", "1234");
        data.putString("title", "Storm warning");
        data.putString("message", "Gusts of 90 km/h tonight");
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Storm warning", shadowOf(notification).getContentTitle().toString());
        assertEquals("Gusts of 90 km/h tonight", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent that does not say whether it is mutable
        assertTrue((shadowOf(notification.fullScreenIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(1, arrived[0]);

        // A notification message uses the gcm.n.title and gcm.n.body keys instead; it is posted
        // under the same id 1 and replaces the first.
        Bundle note = new Bundle();
        note.putString("gcm.n.title", "Sunny weekend");
        note.putString("gcm.n.body", "Up to 24°");
        service.onMessageReceived(new RemoteMessage(note));
        notification = shadowOf(manager).getNotification(1);
        assertEquals("Sunny weekend", shadowOf(notification).getContentTitle().toString());
        assertEquals("Up to 24°", shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.fullScreenIntent).getSavedIntent().getComponent().getClassName());

        // A new token is written to the log under the FireBaseNotification tag, which is where the
        // check looks for it.
        service.onNewToken("token-42");
        assertTrue(ShadowLog.getLogsForTag("FireBaseNotification").stream().anyMatch(l -> l.msg.contains("token-42")));
    }

    // ---- widgets ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placedWidgetsShowTheHomeForecastInTheSettingsUnits() throws Exception {
        // Called before any widget exists, so every later broadcast to a widget provider arrives
        // only through deliverWidgetBroadcasts.
        widgetBroadcastsAsAndroid();
        AppState.locationWeathers.put(KEY, forecast());
        // Fahrenheit and inches of mercury: 70.5 °F shows as "71°", and the pressure of 29.92 is
        // checked below with both decimals.
        SharedPrefs.writeString(app, "keyTempC", "tempF");
        SharedPrefs.writeString(app, "keyPressure", "pressure_INHG");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widgets draws the first one at once from the forecast already in AppState.
        int[] ids = placeAllWidgets(widgets);
        assertEquals("71°", text(widgets.getViewFor(ids[0]), TEMP[0]));

        // the others, placed while that refresh ran, wait; a while later the first one's refresh
        // button redraws them all
        assertEquals("", text(widgets.getViewFor(ids[1]), TEMP[1]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        widgets.getViewFor(ids[0]).findViewById(REFRESH[0]).performClick();
        // The refresh click's broadcast is handed to its provider here; until this runs, the other
        // widgets stay blank.
        deliverWidgetBroadcasts();
        for (int t = 0; t < ids.length; t++) {
            // Each type's widget_run_N flag is true after placing, read with false as the default
            // so that a missing flag fails.
            assertTrue("widget_run_" + (t + 1), SharedPrefs.readBoolean(app, "widget_run_" + (t + 1), false));
            assertEquals("type " + (t + 1), "71°", text(widgets.getViewFor(ids[t]), TEMP[t]));
        }
        assertEquals("London", text(widgets.getViewFor(ids[0]), R.id.tvCity));
        // inches of mercury keep their hundredths
        assertEquals("29.92 inHg", text(widgets.getViewFor(ids[5]), R.id.widgetType_6_txtBar));
        assertEquals("29.92 inHg", text(widgets.getViewFor(ids[6]), R.id.pressureCurrentWid));
        saveScreenshot(widgets.getViewFor(ids[6]), "widget_type_7");

        // a tap opens the app
        for (int t = 0; t < ids.length; t++) {
            widgets.getViewFor(ids[t]).findViewById(OPEN[t]).performClick();
            // Each open area starts SplashActivity with openWid as the string "true", not a
            // boolean.
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("true", open.getStringExtra("openWid"));
        }
        // removing the last widget of a type
        new AppWidgetType_3().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(SharedPrefs.readBoolean(app, "widget_run_3", true));
    }

    @Test
    public void widgetsFetchWhenDue_takeTheForecastTheBroadcastCarries_andWaitWhileLockedOrOffline() throws Exception {
        runner = new AppRunner();
        widgetBroadcastsAsAndroid();
        // An update time of 0 makes the home forecast due.
        SharedPrefs.writeLong(0L, app, "lastHomeUpdateTime");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // locked, then offline: placing a widget draws nothing and fetches nothing
        lock(true);
        String blank = text(widgets.getViewFor(widgets.createWidget(AppWidgetType_4.class, LAYOUTS[3])), TEMP[3]);
        new AppWidgetType_5().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        int id = widgets.createWidget(AppWidgetType_5.class, LAYOUTS[4]);
        lock(false);
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo wifi = net.getActiveNetworkInfo();
        // Offline now: an update broadcast for the type-5 widget must neither draw nor fetch.
        shadowOf(net).setActiveNetworkInfo(null);
        new AppWidgetType_5().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still the same blank text the locked widget showed, and AppState holds no forecast.
        assertEquals(blank, text(widgets.getViewFor(id), TEMP[4]));
        assertTrue(AppState.locationWeathers.isEmpty());

        // online and due: the forecast is fetched from the server and drawn
        shadowOf(net).setActiveNetworkInfo(wifi);
        new AppWidgetType_5().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The fetch finishes off the main thread; the extra idle runs whatever the main looper
        // still holds before the widget is read.
        waitFor(() -> AppState.locationWeathers.containsKey(KEY));
        shadowOf(Looper.getMainLooper()).idle();
        WeatherApiForecastData fetched = AppState.locationWeathers.get(KEY);
        assertEquals(temp(fetched.getCurrent().getTempC()), text(widgets.getViewFor(id), TEMP[4]));

        // the forecast an unlock fetches reaches the widget in its broadcast
        AppWidgetType_5.weatherData = null;
        SharedPrefs.writeLong(0L, app, "lastHomeUpdateTime");
        // Fetches again, as an unlock does, and sends the result to the widgets in a broadcast.
        WidgetUpdater.fetchWeatherAndNotify(app);
        waitFor(() -> SharedPrefs.readLong(app, "lastHomeUpdateTime") > 0);
        // The broadcast from that fetch is delivered to AppWidgetType_5 here, after the update
        // time shows the fetch has ended.
        deliverWidgetBroadcasts();
        assertNotNull(AppWidgetType_5.weatherData);
        assertEquals(temp(AppWidgetType_5.weatherData.getCurrent().getTempC()), text(widgets.getViewFor(id), TEMP[4]));
        assertEquals("London", text(widgets.getViewFor(id), R.id.tvCity));
    }

    private static void saveScreenshot(View view, String name) throws Exception {
        // Measured at exactly 1000 px wide and at most 500 px tall, then laid out at the measured
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The height is at least 1 because Bitmap.createBitmap rejects a zero height, so a view
        // that measured to nothing still yields an image.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        // Written to target/screenshots under the given name, creating the folder if needed; a
        // file of the same name is overwritten.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
