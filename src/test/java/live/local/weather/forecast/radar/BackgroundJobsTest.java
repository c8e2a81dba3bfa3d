package live.local.weather.forecast.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.listeners.AppState;
import app.locale.SharedPrefs;
import app.widget.WidgetUpdater;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_1;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_4;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_5;
import live.local.weather.forecast.radar.appwidget.AppWidgetType_7;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * The background jobs on a forecast for a home place held in the cache: the seven widgets drawn
 * by WidgetUpdater and by their wake-up broadcast, and MyService's ongoing notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private static final String HOME = "{\"lat\":51.5,\"lon\":-0.12,\"name\":\"London\",\"country\":\"UK\","
            + "\"region\":\"\",\"localtime\":\"2026-12-12 10:00\",\"localtime_epoch\":1765533600}";

    private Context context;
    private WeatherApiForecastData weather;

    /** A forecast of weatherapi.com's shape: now 21.4 °C, seven days of 24 hours. */
    static String forecastJson() {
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
        return "{\"location\":" + HOME + ",\"current\":{\"temp_c\":21.4,\"temp_f\":70.5,\"feelslike_c\":20.0,"
                + "\"feelslike_f\":68.0,\"is_day\":1,\"wind_kph\":10.0,\"gust_kph\":20.0,\"wind_dir\":\"NE\","
                + "\"pressure_mb\":1013.0,\"humidity\":60,\"uv\":3.0,\"vis_km\":10.0,"
                + "\"air_quality\":{\"pm10\":12.0,\"pm2_5\":8.0,\"o3\":40.0},"
                + "\"condition\":{\"text\":\"Sunny\",\"code\":1000}},\"forecast\":{\"forecastday\":[" + days + "]}}";
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppState.context = context;
        weather = new Gson().fromJson(forecastJson(), WeatherApiForecastData.class);
        SharedPrefs.writeString(context, "keyDefJson", HOME);
        // refreshed a moment ago: the cache is used and nothing is fetched
        SharedPrefs.writeLong(System.currentTimeMillis(), context, "lastHomeUpdateTime");
        AppState.locationWeathers.clear();
        AppState.locationWeathers.put("51.5,-0.12", weather);
        WidgetUpdater.refreshInProgress = false;
        AppState.SERVICE = false;
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetsGetTheHomeForecastFromTheCache() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id1 = widgets.createWidget(AppWidgetType_1.class, R.layout.app_widget_type_1);
        int id4 = widgets.createWidget(AppWidgetType_4.class, R.layout.app_widget_type_4);
        int id7 = widgets.createWidget(AppWidgetType_7.class, R.layout.widget_large_type_7);
        // placing a widget asks for a refresh; that refresh stays "in progress" until
        // AdFlagResetTimer clears the flag after six seconds
        assertTrue(WidgetUpdater.refreshInProgress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(WidgetUpdater.refreshInProgress);
        new AppWidgetType_1().onEnabled(context);
        new AppWidgetType_4().onEnabled(context);
        new AppWidgetType_7().onEnabled(context);
        // a flag left on for a type with no widget placed draws nothing and breaks nothing
        SharedPrefs.writeBoolean(context, true, "widget_run_5");

        WidgetUpdater.refreshWeather(context);

        assertEquals("21°", text(widgets.getViewFor(id1), R.id.tvTempMain));
        assertEquals("London", text(widgets.getViewFor(id1), R.id.tvCity));
        assertEquals("21°", text(widgets.getViewFor(id4), R.id.tvTempMain));
        assertEquals("26°", text(widgets.getViewFor(id4), R.id.tvMaxTemp7));
        assertEquals("5°/20°", text(widgets.getViewFor(id7), R.id.maxMinWid));
        assertEquals("21°", text(widgets.getViewFor(id7), R.id.tempCurrentWid));
    }

    @Test
    public void widgetsFollowTheTemperatureUnit() {
        SharedPrefs.writeString(context, "keyTempC", "tempF");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(AppWidgetType_4.class, R.layout.app_widget_type_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        new AppWidgetType_4().onEnabled(context);

        WidgetUpdater.refreshWeather(context);

        assertEquals("71°", text(widgets.getViewFor(id), R.id.tvTempMain));
    }

    @Test
    public void wakeUpBroadcastCarriesTheForecast_notWhileLocked() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(AppWidgetType_5.class, R.layout.app_widget_type_5);
        AppWidgetType_5.weatherData = null;
        Intent intent = new Intent(context, AppWidgetType_5.class);
        WidgetUpdater.latestWeather = weather;

        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        WidgetUpdater.broadcastWidgetUpdate(context, intent, new int[]{id});
        new AppWidgetType_5().onReceive(context, intent);
        assertNull(AppWidgetType_5.weatherData);

        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);
        new AppWidgetType_5().onReceive(context, intent);
        assertEquals("21°", text(widgets.getViewFor(id), R.id.tvTempMain));
        assertEquals("5°/20°", text(widgets.getViewFor(id), R.id.tvMaxMinTemp));
    }

    @Test
    public void enablingAndDisablingSetsTheFlag() {
        new AppWidgetType_7().onEnabled(context);
        assertTrue(SharedPrefs.readBoolean(context, "widget_run_7", false));
        new AppWidgetType_7().onDisabled(context);
        assertFalse(SharedPrefs.readBoolean(context, "widget_run_7", true));
    }

    @Test
    public void serviceShowsTheHomeForecastAsOngoingNotification() {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        MyService service = controller.get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("NOTIFICATION_CHANNEL", notification.getChannelId());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("NOTIFICATION_CHANNEL"));
        // the custom view of notification type 1, the temperature as the status-bar icon
        assertEquals(R.layout.notification_small, notification.contentView.getLayoutId());
        assertEquals(Icon.TYPE_BITMAP, notification.getSmallIcon().getType());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("openDef", false));
    }

    @Test
    public void switchedOffTheNotificationIsRemoved() {
        SharedPrefs.writeBoolean(context, false, "keySwitchNotification");
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void workerSkipsWhileLocked() {
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        MyService.serviceRunning = false;
        MyWorker worker = new MyWorker(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null));
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertFalse(AppState.SERVICE);
    }

    @Test
    public void workerStartsTheServiceWhenItIsNotRunning() {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MyService.class), controller.get().onBind(null));
        MyService.serviceRunning = false;
        MyWorker worker = new MyWorker(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null));

        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NOTIFICATION_CHANNEL", shadowOf(controller.get()).getLastForegroundNotification().getChannelId());
        // the binding is kept, so the service is not torn down with the worker
        assertTrue(shadowOf((Application) context).getUnboundServiceConnections().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void temperatureIconIsCroppedToTheDrawnPixels() {
        Bitmap icon = MyService.renderTextBitmap("21°");
        assertTrue(icon.getWidth() > 0 && icon.getHeight() < 80);
        // the crop keeps the last drawn row and column: each edge has a drawn pixel
        assertTrue(hasPixelInRow(icon, 0) && hasPixelInRow(icon, icon.getHeight() - 1));
        assertTrue(hasPixelInColumn(icon, 0) && hasPixelInColumn(icon, icon.getWidth() - 1));
        // text reaching the bitmap's last row is cropped too
        Bitmap low = MyService.renderTextBitmap("gy");
        assertTrue(hasPixelInColumn(low, 0) && hasPixelInColumn(low, low.getWidth() - 1));
    }

    private static boolean hasPixelInRow(Bitmap b, int y) {
        for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) != 0) return true;
        return false;
    }

    private static boolean hasPixelInColumn(Bitmap b, int x) {
        for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) != 0) return true;
        return false;
    }
}
