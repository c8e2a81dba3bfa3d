/*
 * Keeps a foreground service whose notification shows the home location's weather. onStartCommand
 * first posts a plain foreground notification, then, if the notification switch is on and a
 * default location exists, either shows the forecast cached in AppState.locationWeathers or calls
 * fetchForecast when an update is due. fetchForecast sends one asynchronous forecast request,
 * gated by the shared WidgetUpdater.refreshInProgress flag. On a 200 response it records a
 * location time value, stores the result as the default location and passes it to
 * updateNotification. updateNotification rebuilds the notification from a custom RemoteViews
 * layout and can draw the temperature as the status bar icon through renderTextBitmap.
 */
package live.local.weather.forecast.radar;

import api.ApiClient;

import app.listeners.AppState;

import app.locale.RefreshFlagResetTimer;
import app.locale.HomeWeatherLoader;
import app.locale.LocaleUtils;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import app.locale.TimeFormatter;
import app.locale.WidgetHelper;

import app.logging.ErrorLogger;

import app.listeners.NotificationChannelHelper;
import app.widget.WidgetUpdater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.gson.Gson;

import java.util.Arrays;

import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.model.Current;
import live.local.weather.forecast.radar.model.Day;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class MyService extends Service {

    /**
     * Set true in onCreate and false in the constructor, in onDestroy and when notification
     * permission is missing; it is static so MyWorker can read it without holding the service.
     */
    public static boolean serviceRunning = false;
    /**
     * Wall-clock time taken just before a forecast may be requested; the fetch callback passes it
     * to timestamp parsing and subtracts it when computing the stored location time.
     */
    public long startTime;
    /**
     * Returned by every onBind call, so a bound client such as MyWorker reaches this instance
     * through getService.
     */
    public final LocalBinder binder = new LocalBinder();

    /**
     * A new instance starts with the flag cleared; onCreate sets it back to true.
     */
    public MyService() {
        serviceRunning = false;
    }

    /**
     * Lets a client in the same process call the service's methods directly on the returned
     * object.
     */
    public final class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26 (O), and the channel must be registered
        // before anything is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    NotificationChannelHelper.createChannel(
                            getString(R.string.widget_notification_channel)
                    );
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        serviceRunning = true;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("my service", "onStartCommand called");
        // On API 33 and up without POST_NOTIFICATIONS the service never calls startForeground; it
        // clears the flag and asks AppState to stop it through a worker, yet still returns
        // START_STICKY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(AppState.context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            serviceRunning = false;
            AppState.stopServiceViaWorker();
            Log.d("my service", "service no running");
            return START_STICKY;
        }
        Log.d("my service", "service running");
        // Posting this notification first calls startForeground before any network work; a service
        // started with startForegroundService must do so within a short time or the system stops
        // it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL");
        builder.setSmallIcon(R.drawable.forecast_main_notification_logo);
        String title = getString(R.string.notification_title);
        builder.setContentTitle(title);
        String msg = getString(R.string.notification_summary_msg);
        builder.setContentText(msg);
        try {
            Notification notification = builder.build();
            // updateNotification reuses id 1, so the weather notification later replaces this one
            // instead of adding a second.
            startForeground(1, notification);
        } catch (Exception e) {
            ErrorLogger.log(e, "my service err");
        }
        try {
            // The switch defaults to true when never saved; when it is off, the foreground state
            // and every notification of the app are removed instead.
            boolean keySwitchNotification = SharedPrefs.readBoolean(this,"keySwitchNotification", true);
            if (keySwitchNotification){
                Location location = HomeWeatherLoader.loadDefaultLocation(getApplicationContext());
                if (location != null){
                    startTime = System.currentTimeMillis();
                    String locationKey = ObjectUtils.locationKey(location);
                    try {
                        // With a cache entry, a fetch happens only if an update is due and the
                        // home location was not updated recently, otherwise the cached forecast is
                        // shown; an entry holding null does nothing, and a missing entry always
                        // triggers a fetch.
                        if (AppState.locationWeathers.containsKey(locationKey)){
                            WeatherApiForecastData weatherApiForecastData = AppState.locationWeathers.get(locationKey);
                            if (weatherApiForecastData != null){
                                if (TimeFormatter.isUpdateDue(location,getApplicationContext()) && !TimeFormatter.isHomeRecentlyUpdated(getApplicationContext())){
                                    fetchForecast(locationKey,location);
                                } else {
                                    updateNotification(weatherApiForecastData);
                                }
                            }
                        } else {
                            fetchForecast(locationKey,location);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                stopForeground(true);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Clearing the flag lets MyWorker start the service again on its next run.
        serviceRunning = false;
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Only one request runs at a time across the widget and this service, using
     * WidgetUpdater.refreshInProgress. The flag is set here and cleared by RefreshFlagResetTimer.
     */
    public final void fetchForecast(final String locationKey, final Location location) {
        // While another refresh holds the flag this call returns at once, and this location is not
        // refreshed by it.
        if (WidgetUpdater.refreshInProgress)
            return;
        WidgetUpdater.refreshInProgress = true;
        // Neither callback below clears the flag, so a failed or non-200 request depends on this
        // timer to release it.
        new RefreshFlagResetTimer(5000, 2500).start();
        // Sends the location key as the query, the day count from AppState.LIMIT_DAYS_FORECAST as
        // text, two "yes" options and the selected language; the callbacks run after the request
        // completes.
        ApiClient.getInstance().api.forecast(locationKey,
                "YOUR_WEATHER_API_KEY", AppState.LIMIT_DAYS_FORECAST + "", "yes",
                "yes", LocaleUtils.getSelectedLanguage(getApplicationContext())
        ).enqueue(new Callback<WeatherApiForecastData>() {
            @Override
            public final void onResponse(Call<WeatherApiForecastData> call,
                                   Response<WeatherApiForecastData> response) {
                try {
                    // Any status other than 200 is dropped and the notification keeps its previous
                    // content.
                    if (response.code() != 200) return;

                    final WeatherApiForecastData result = response.body();
                    if (result != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // startTime is passed as the second argument to the parser of the
                        // location's local time string.
                        long timestampMillis = TimeFormatter.parseTimestamp(
                                result.getLocation().getLocaltime(),
                                startTime
                        );
                        // Offset between the location's local time and the device clock
                        long customLocationMillis = currentTimeMillis + timestampMillis - startTime;
                        // Example: startTime 1,000, now 1,300 and a parsed local time of 50,000
                        // give 50,300, the parsed time moved forward by the 300 ms the request
                        // took.
                        AppState.addLocationTimeDiff(locationKey, customLocationMillis);
                        // The result is stored for the default location before the notification is
                        // rebuilt from it.
                        WidgetHelper.replaceDefaultLocation(getApplicationContext(),result,location);
                        updateNotification(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            @SuppressLint("ShowToast")
            public final void onFailure(Call<WeatherApiForecastData> call,
                                  Throwable t) {
            }
        });
    }

    @SuppressLint("ForegroundServiceType")
    public final void updateNotification(WeatherApiForecastData data) {
        try{
            Current current = data.getCurrent();
            String keyLocation = SharedPrefs.readString(this,"keyDefJson","");
            if (keyLocation != null && !keyLocation.isEmpty()){
                Gson gson = new Gson();
                Location location = gson.fromJson(keyLocation, Location.class);
                // Only the first forecast day is read, for today's minimum and maximum; an empty
                // list throws and is caught at the end.
                Forecastday forecastday = data.getForecast().getForecastday().get(0);
                Day day = forecastday.getDay();
                String temp;
                String tempMin;
                String tempMax;

                // The unit setting defaults to Celsius when unset; the current temperature is
                // truncated by the int cast, so 21.7 gives "21".
                if (SharedPrefs.readString(this,"keyTempC","tempC").equals("tempC")){
                    temp = String.valueOf((int) current.getTempC());
                    tempMin = String.valueOf(day.getMintempC());
                    tempMax = String.valueOf(day.getMaxtempC());
                } else {
                    temp = String.valueOf((int) current.getTempF());
                    tempMin = String.valueOf(day.getMintempF());
                    tempMax = String.valueOf(day.getMaxtempF());
                }

                // The layout gets the full forecast plus the saved location's coordinates joined
                // as "lat,lon".
                RemoteViews remoteViews = WidgetHelper.buildWidgetViews(this,data,location.getLat() + "," + location.getLon());

                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("openDef", true);
                // Tapping the notification opens SplashActivity with openDef set to true;
                // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                String channelId = "NOTIFICATION_CHANNEL";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                builder.setContentIntent(pendingIntent);
                builder.setCustomContentView(remoteViews);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                // From API 31 (S) the custom view is wrapped in the system decoration; older
                // versions instead get the main colour and are marked ongoing and alert-once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    NotificationCompat.DecoratedCustomViewStyle notificationStyle = new NotificationCompat.DecoratedCustomViewStyle();
                    builder.setStyle(notificationStyle);
                } else {
                    builder.setColor(getResources().getColor(R.color.main_color));
                    builder.setOngoing(true);
                    builder.setOnlyAlertOnce(true);
                }
                try {
                    // The temperature icon is shown unless switched off; if drawing it throws, the
                    // transparent drawable is set, since a notification cannot be posted without a
                    // small icon.
                    boolean showTempIcon = SharedPrefs.readBoolean(this,"keySwitchTempStatusBar",true);
                    if (showTempIcon){
                        // Status bar icon drawn from the current temperature text
                        if (SharedPrefs.readString(this,"keyTempC","tempC").equals("tempC")){
                            // Here the value is rounded, not truncated: 21.6 becomes "22°".
                            String resultString = Math.round(current.getTempC()) + "°";
                            Bitmap icon = renderTextBitmap(resultString);
                            IconCompat iconCompat = IconCompat.createWithBitmap(icon);
                            builder.setSmallIcon(iconCompat);
                        } else {
                            String resultString = Math.round(current.getTempF()) + "°";
                            Bitmap icon = renderTextBitmap(resultString);
                            IconCompat iconCompat = IconCompat.createWithBitmap(icon);
                            builder.setSmallIcon(iconCompat);
                        }
                    } else {
                        builder.setSmallIcon(R.drawable.transparent_image);
                    }
                } catch (Exception e){
                    builder.setSmallIcon(R.drawable.transparent_image);
                    e.printStackTrace();
                }
                Notification notification = builder.build();
                try {
                    Log.d("my service","Start foreground");
                    // From API 34 the foreground service type is passed; older versions call
                    // startForeground with the same id 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        startForeground(1,notification);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Draws text at size 100 into a bitmap and trims the fully transparent rows and columns around
     * it, returning the untrimmed bitmap if trimming throws. The canvas is 80 pixels high with the
     * baseline at 70, so glyph parts outside that band are clipped. Empty text gives a blank
     * bitmap 10 pixels wide, which the scans leave at full size.
     */
    public static Bitmap renderTextBitmap(String text) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(100f);
        paint.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Create bitmap with padding
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 10, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The halving is integer division, so a text width of 75 centres the text at 37 + 5 = 42
        // on an 85-pixel canvas.
        float xPos = bounds.width() / 2 + 5;
        float yPos = 70;
        canvas.drawText(text, xPos, yPos, paint);

        // Crop transparent pixels
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width];
            // Zero is a fully transparent ARGB pixel, so a row equal to this array has nothing
            // drawn in it.
            int[] blankRow = new int[width];
            java.util.Arrays.fill(blankRow, 0);

            // Find top and bottom boundaries
            int topCrop = 0;
            // Takes the first row with any non-zero pixel; if every row is blank, topCrop stays 0.
            for (int y = 0; y < height; y++) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                if (!java.util.Arrays.equals(blankRow, pixels)) {
                    topCrop = y;
                    break;
                }
            }

            int bottomCrop = height;
            // Scans upward but stops before topCrop; if no drawn row is found, bottomCrop stays at
            // the full height.
            for (int y = height - 1; y > topCrop; y--) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                if (!java.util.Arrays.equals(blankRow, pixels)) {
                    bottomCrop = y + 1;
                    break;
                }
            }

            // Find left and right boundaries
            int verticalPixels = bottomCrop - topCrop;
            // With width 1 and stride 1, getPixels writes one column top to bottom into this
            // buffer, so it is resized to the trimmed height.
            pixels = new int[verticalPixels];
            blankRow = new int[verticalPixels];
            java.util.Arrays.fill(blankRow, 0);

            // Takes the first column with any drawn pixel; a blank image keeps leftCrop at 0.
            int leftCrop = 0;
            for (int x = 0; x < width; x++) {
                // Columns are scanned over the rows from topCrop up to bottomCrop.
                bitmap.getPixels(pixels, 0, 1, x, topCrop, 1, verticalPixels);
                if (!java.util.Arrays.equals(blankRow, pixels)) {
                    leftCrop = x;
                    break;
                }
            }

            java.util.Arrays.fill(blankRow, 0);
            int rightCrop = width;
            // Mirrors the left scan from the right edge, stopping before leftCrop and keeping the
            // full width when no drawn column is found.
            for (int x = width - 1; x > leftCrop; x--) {
                bitmap.getPixels(pixels, 0, 1, x, topCrop, 1, verticalPixels);
                if (!java.util.Arrays.equals(blankRow, pixels)) {
                    rightCrop = x + 1;
                    break;
                }
            }

            // The right and bottom bounds are exclusive, one past the last drawn column and row.
            // Example: drawn columns 3 to 39 give bounds 3 and 40, a width of 37.
            return Bitmap.createBitmap(bitmap, leftCrop, topCrop, rightCrop - leftCrop, bottomCrop - topCrop);

        } catch (Exception ignored) {}

        // Reached only when trimming threw.
        return bitmap;
    }

}
