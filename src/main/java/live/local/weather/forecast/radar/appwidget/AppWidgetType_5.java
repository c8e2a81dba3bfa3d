/*
 * Draws a home-screen widget showing current conditions, today's low and high, and six readings at
 * three-hour steps, and routes the broadcasts the widget receives. The weather snapshot is kept in
 * a static field. onReceive stamps lastReceiveTime on every broadcast. It then either stores the
 * forecast a wakeUp broadcast carries and redraws each listed widget through updateWidget, or asks
 * WidgetUpdater for fresh weather on a plain update. Before drawing, updateWidget parses the saved
 * default location from preferences. When a snapshot exists, it records a time value for those
 * coordinates in AppState, built from the location's local time and lastReceiveTime. onEnabled and
 * onDisabled keep a preference flag recording whether this widget type has instances.
 */
package live.local.weather.forecast.radar.appwidget;

import app.helpers.NetworkUtil;

import app.listeners.AppState;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import app.overlay.WeatherUtil;

import java.util.ArrayList;
import java.util.List;

import app.widget.WidgetUpdater;

import app.locale.TimeFormatter;
import app.locale.WidgetHelper;
import app.locale.SharedPrefs;
import app.locale.IconResolver;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetType_5 extends AppWidgetProvider {

    /**
     * Wall-clock milliseconds of the most recent onReceive call. It stays 0 until the first
     * broadcast reaches this process.
     */
    public static long lastReceiveTime = 0;
    /**
     * Shared by every instance of this widget and every redraw. It stays null until a wakeUp
     * broadcast delivers a snapshot, and while null only the click targets and layout defaults
     * appear.
     */
    public static WeatherApiForecastData weatherData = null;

    /**
     * Rebuilds and pushes one widget's full view tree. Besides drawing, it also updates AppState's
     * per-location time value. Each data block has its own try, so one bad field leaves only its
     * own views at their layout defaults.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {


        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_type_5);


        // A tap on the refresh area sends this provider an update broadcast that names only this
        // widget, marked with refreshWidget.
        Intent buttonIntent = new Intent(context, AppWidgetType_5.class);
        buttonIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        buttonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        buttonIntent.putExtra("refreshWidget", true);


        // Using the widget id as the request code keeps one PendingIntent per widget. With a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the ids extra, and every widget's tap
        // would carry the same id.
        views.setOnClickPendingIntent(R.id.frameLayUpdate,
                PendingIntent.getBroadcast(context, appWidgetId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE));


        Intent buttonIntent2 = new Intent(context, SplashActivity.class);
        buttonIntent2.putExtra("openWid", "true");
        buttonIntent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


        // Request code 0 is shared by all widgets, since this launch intent carries no per-widget
        // data.
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 0, buttonIntent2,
                PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.layRelAll, pendingIntent3);


        // An empty value means no default location is saved; gpscoords then stays empty, and that
        // empty string is the key passed to AppState.
        String prefLocJson = SharedPrefs.readString(context, "keyDefJson", "");
        // When braces exist but the text does not end with '}', it is cut from the first '{' to
        // the first '}'. For example, {"lat":1,"lon":2}xyz becomes {"lat":1,"lon":2}. A value with
        // a nested object would be cut at the inner '}'.
        if (prefLocJson.contains("{") && prefLocJson.contains("}") && !prefLocJson.endsWith("}")) {
            int startIndex = prefLocJson.indexOf("{");
            int endIndex = prefLocJson.indexOf("}");
            prefLocJson = prefLocJson.substring(startIndex, endIndex + 1);
        }
        String gpscoords = "";

        if(!prefLocJson.isEmpty())
        {
            // Parsing is not wrapped in a try, so malformed JSON throws out of updateWidget before
            // anything is pushed. The key is lat and lon joined by a comma.
            Location prefLoc = (Location) new Gson().fromJson(prefLocJson, Location.class);
            gpscoords = prefLoc.getLat() + "," + prefLoc.getLon();
        }

        //local time

        if (weatherData != null) {
        // Worked example: with lastReceiveTime R, the parsed value T and the current time R +
        // 2000, differentTimezone is T + 2000. That is, the value parseTimestamp returns, advanced
        // by the milliseconds elapsed since the last broadcast. If no broadcast has arrived yet, R
        // is 0 and the result is now + T.
        long timeOcorreu = TimeFormatter.parseTimestamp(weatherData.getLocation().getLocaltime(), lastReceiveTime);
        long currtimeDev = System.currentTimeMillis();
        long differentTimezone = currtimeDev + timeOcorreu - lastReceiveTime;

        // Stored under the coordinate key built above.
        AppState.addLocationTimeDiff(gpscoords, differentTimezone);
        }


        if (weatherData != null) {
            String nameCity = weatherData.getLocation().getName();

            try {
                if (weatherData.getCurrent().getCondition().getText() != null) {
                    views.setTextViewText(R.id.tvWeatherNameH, weatherData.getCurrent().getCondition().getText());
                }
            } catch (Exception e){
                views.setTextViewText(R.id.tvWeatherNameH, "");
            }


            try{
                // An isDay value above zero selects the day icon. Any failure hides the icon view
                // rather than leaving the layout image in place.
                int resId = WeatherUtil.getConditionDrawableRes(
                        weatherData.getCurrent().getCondition().getCode(),
                        weatherData.getCurrent().getIsDay() > 0
                );
                views.setImageViewResource(R.id.imIconH, resId);
                views.setViewVisibility(R.id.imIconH, View.VISIBLE);

            }catch (Exception e){
                views.setViewVisibility(R.id.imIconH, View.GONE);

            }

            try{
                // Celsius is the default unit. The main reading is rounded, so 18.5 gives 19°,
                // while feels-like below is truncated, so 18.9 gives 18°.
                if(SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")){
                    views.setTextViewText(R.id.tvTempMain, Math.round(weatherData.getCurrent().getTempC()) + "°"); }else {
                    views.setTextViewText(R.id.tvTempMain, Math.round(weatherData.getCurrent().getTempF()) + "°");

                }
            }catch (Exception e){}

            try{
                if(SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")){
                    views.setTextViewText(R.id.tvTempFeels, (int) weatherData.getCurrent().getFeelslikeC() + "°");

                } else {
                    views.setTextViewText(R.id.tvTempFeels, (int) weatherData.getCurrent().getFeelslikeF() + "°");
                }
            }catch (Exception e){}


            try {
                // A name of 11 characters or more is cut to its first 11 plus an ellipsis, e.g.
                // "Rio de Janeiro" (14) becomes "Rio de Jane...".
                if (nameCity.length() < 11) {
                    views.setTextViewText(R.id.tvCity, nameCity);
                } else {
                    views.setTextViewText(R.id.tvCity,
                            nameCity.substring(0, 11) + "...");
                }
            } catch (Exception e){}


            try {
                // Date and weekday both come from the location's local-time epoch, passed to
                // TimeFormatter unscaled.
                views.setTextViewText(R.id.tvDate, TimeFormatter.formatDayMonth(context, weatherData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e){}

            try {
                views.setTextViewText(R.id.tvActualDay, TimeFormatter.getFullWeekday(weatherData.getLocation().getLocaltimeEpoch()));
            }catch (Exception e){}

            try {
                // Today's low and high come from forecast day 0, low first, e.g. 12°/21°, and both
                // are truncated by the int cast. If day 0 is missing, the layout text stays.
                views.setTextViewText(R.id.tvMaxMinTemp, SharedPrefs.readString(
                        context, "keyTempC", "tempC")
                        .equals("tempC")
                        ?  (int) weatherData.getForecast().getForecastday().get(0).getDay().getMintempC() + "°/" +
                        (int) weatherData.getForecast().getForecastday().get(0).getDay().getMaxtempC() + "°"
                        : (int) weatherData.getForecast().getForecastday().get(0).getDay().getMintempF() + "°/" +
                        (int) weatherData.getForecast().getForecastday().get(0).getDay().getMaxtempF() +
                        "°");
            } catch (Exception e){}




            // Today's and tomorrow's hourly lists are joined. If each day lists 24 hours, an index
            // equals the hour of day for today and 24 plus the hour for tomorrow. If day 1 is
            // missing, get(1) throws and the whole hourly block is skipped.
            try { // hourly forecast from today's and tomorrow's hours

                boolean Cel = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");

                List<Hour> hours = new ArrayList<>();
                hours.addAll(weatherData.getForecast().getForecastday().get(0).getHour());
                hours.addAll(weatherData.getForecast().getForecastday().get(1).getHour());


                int currhour = TimeFormatter.getLocalHour(weatherData.getLocation());
                Log.d("my currhour == ", currhour + "");


                try {
                    for (int i = 0; i < IconResolver.hourLabelIds.size(); i++) {

                        // Label i is 3*(i+1) hours ahead, wrapped by % 24. With currhour 22, the
                        // first three labels read 1:00, 4:00 and 7:00. The number of labels
                        // follows IconResolver.hourLabelIds, while the six value slots below are
                        // fixed.
                        views.setTextViewText(IconResolver.hourLabelIds.get(i),
                                (currhour + (3 * (i+1) )) % 24 + ":00"
                        );
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Slot offsets +3 to +18 match the labels. With currhour 22, slot 1 reads index
                // 25, tomorrow's 01:00. The largest index reached is 23 + 18 = 41, within the 48
                // entries of two full days.
                try {
                    if (Cel) {
                        views.setTextViewText(R.id.tvTemp1, String.valueOf((int) hours.get(currhour + 3).getTempC() + "°"));
                    } else {
                        views.setTextViewText(R.id.tvTemp1, String.valueOf((int) hours.get(currhour + 3).getTempF() + "°"));
                    }
                    // Each hour's own isDay flag selects the day or night icon.
                    views.setImageViewResource(R.id.imIcon1, WeatherUtil.getConditionDrawableRes(
                            hours.get(currhour + 3).getCondition().getCode(),
                            hours.get(currhour + 3).getIsDay() > 0));

                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (Cel) {
                        views.setTextViewText(R.id.tvTemp2, String.valueOf((int) hours.get(currhour + 6).getTempC() + "°"));
                    } else {
                        views.setTextViewText(R.id.tvTemp2, String.valueOf((int) hours.get(currhour + 6).getTempF() + "°"));
                    }
                    views.setImageViewResource(R.id.imIcon2, WeatherUtil.getConditionDrawableRes(
                            hours.get(currhour + 6).getCondition().getCode(),
                            hours.get(currhour + 6).getIsDay() > 0));


                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (Cel) {
                        views.setTextViewText(R.id.tvTemp3, String.valueOf((int) hours.get(currhour + 9).getTempC()+ "°"));

                    } else {
                        views.setTextViewText(R.id.tvTemp3, String.valueOf((int) hours.get(currhour + 9).getTempF() + "°"));

                    }
                    views.setImageViewResource(R.id.imIcon3, WeatherUtil.getConditionDrawableRes(
                            hours.get(currhour + 9).getCondition().getCode(),
                            hours.get(currhour + 9).getIsDay() > 0));


                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if (Cel) {
                        views.setTextViewText(R.id.tvTemp4, String.valueOf((int) hours.get(currhour + 12).getTempC()+ "°"));
                    } else {
                        views.setTextViewText(R.id.tvTemp4, String.valueOf((int) hours.get(currhour + 12).getTempF() + "°"));
                    }
                    views.setImageViewResource(R.id.imIcon4, WeatherUtil.getConditionDrawableRes(
                            hours.get(currhour + 12).getCondition().getCode(),
                            hours.get(currhour + 12).getIsDay() > 0));
                } catch (Exception e){}

                // If the joined list is shorter than needed, the out-of-range slot stays at its
                // layout value and the other slots still fill.
                try {
                    if (Cel) {
                        views.setTextViewText(R.id.tvTemp5, String.valueOf((int) hours.get(currhour + 15).getTempC() + "°"));

                    } else {
                        views.setTextViewText(R.id.tvTemp5, String.valueOf((int) hours.get(currhour + 15).getTempF() + "°"));

                    }
                    views.setImageViewResource(R.id.imIcon5, WeatherUtil.getConditionDrawableRes(
                            hours.get(currhour + 15).getCondition().getCode(),
                            hours.get(currhour + 15).getIsDay() > 0));
                } catch (Exception e){}

                try {
                    if (Cel) {
                        views.setTextViewText(R.id.tvTemp6, String.valueOf((int) hours.get(currhour + 18).getTempC() + "°"));
                    } else {
                        views.setTextViewText(R.id.tvTemp6, String.valueOf((int) hours.get(currhour + 18).getTempF() + "°"));
                    }
                    views.setImageViewResource(R.id.imIcon6, WeatherUtil.getConditionDrawableRes(
                            hours.get(currhour + 18).getCondition().getCode(),
                            hours.get(currhour + 18).getIsDay() > 0));
                } catch (Exception e){}

            }catch (Exception e){}




        }


        // This runs whether or not weatherData is set, so the click targets are installed before
        // the first snapshot arrives.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public final void onEnabled(Context context)
    {
        Log.i("Widget", "(Widget) onEnabled");
        // Set when the first instance of this widget type is placed; onDisabled clears it when the
        // last instance is removed.
        SharedPrefs.writeBoolean(context, true, "widget_run_5");
    }


    @Override
    public final void onDisabled(Context context)
    {
        Log.i("Widget", "(Widget) onDisabled");
        SharedPrefs.writeBoolean(context, false, "widget_run_5");
    }


    /**
     * Broadcasts that carry the appWidgetIds extra are handled here entirely and never reach
     * super.onReceive, so onUpdate is not invoked for them. Only broadcasts without that extra go
     * to the default dispatch.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        Log.i("my Widget", "(Widget_5) onReceive");


        int[] appWidgetIds;
        // Stamped before any check, so even ignored broadcasts, or those passed to
        // super.onReceive, move this time forward.
        lastReceiveTime = System.currentTimeMillis();

        if (intent.hasExtra("appWidgetIds")) {
            Log.i("my Widget", "(Widget_5) onReceive has ids");

            appWidgetIds = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // Returns while the screen is locked or the device is offline, even when a wakeUp
            // broadcast brought fresh data; that data is then not stored.
            if(myKM.isKeyguardLocked() || !NetworkUtil.isNetworkAvailable(context)) {
                Log.i("myWidget 5", "Phone is locked, skip updateWidget");
                return;
            }

            if (intent.hasExtra("wakeUp")) {

                Log.i("my Widget5", "(Widget_5) wake up");

                try {
                    if (intent.hasExtra("wafd")) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // API 33 (TIRAMISU) added the typed getSerializable overload; older
                            // releases need the untyped call and a cast. If wafd is absent or
                            // reading it throws, the previous snapshot is redrawn.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                weatherData = bundle.getSerializable("wafd", WeatherApiForecastData.class);
                            } else {
                                weatherData = (WeatherApiForecastData) bundle.getSerializable("wafd");
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Redraws every id named in the broadcast from the shared snapshot.
                for (int id : appWidgetIds) updateWidget(context, AppWidgetManager.getInstance(context), id);
            } else {
                // Only update actions lead to a refresh; other actions that carry ids are ignored.
                if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

                    if (intent.hasExtra("refreshWidget")) {
                        if (!WidgetHelper.isHomeUpdateDue(context)){
                            Log.i("my Widget", "(Widget 5) no refresh time");


                        }
                    }

                    Log.i("myWidget 5", "update after 4");

                    // The shared refreshInProgress flag stops a second fetch from starting while
                    // one is running, for example when several widgets are tapped.
                    if (!WidgetUpdater.refreshInProgress) {
                        WidgetUpdater.refreshWeather(context);
                    }
                }
            }
        } else {
            Log.i("myWidget", "miss update widget 5");
            super.onReceive(context, intent);
        }

    }
}
