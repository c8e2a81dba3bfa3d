/*
 * Draws a home-screen widget showing current conditions and the next six forecast days, and routes
 * the broadcasts the widget receives. The weather snapshot is kept in a static field. onReceive is
 * the entry point. A broadcast that carries widget ids and a wakeUp extra stores the serialized
 * forecast from its extras in weatherData, then redraws each listed widget through updateWidget.
 * An update broadcast without wakeUp asks WidgetUpdater to fetch fresh weather instead.
 * updateWidget reads weatherData and the temperature-unit preference into a fresh RemoteViews, so
 * any view it does not set falls back to the layout's default. onEnabled and onDisabled keep a
 * preference flag recording whether this widget type has instances.
 */
package live.local.weather.forecast.radar.appwidget;

import app.helpers.NetworkUtil;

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

import app.overlay.WeatherUtil;

import app.widget.WidgetUpdater;

import app.locale.TimeFormatter;
import app.locale.WidgetHelper;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.model.Day;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetType_4 extends AppWidgetProvider {

    /**
     * Shared by every instance of this widget and every call to updateWidget. It stays null until
     * a wakeUp broadcast delivers a snapshot. While it is null, updateWidget installs only the
     * click targets and the layout defaults show. Being static, it lasts only as long as the app
     * process.
     */
    public static WeatherApiForecastData weatherData = null;

    /**
     * Rebuilds the whole view tree of one widget and pushes it; onReceive calls it once per id.
     * Each data block sits in its own try, so a missing or malformed field leaves only that view
     * at its layout value while the rest still render.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_type_4);


        // A tap on the refresh area sends this same provider an update broadcast that names only
        // this widget. The refreshWidget extra marks the broadcast as coming from a tap.
        Intent buttonIntent = new Intent(context, AppWidgetType_4.class);
        buttonIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        buttonIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        buttonIntent.putExtra("refreshWidget", true);

        // Using appWidgetId as the request code keeps a separate PendingIntent per widget. With
        // one shared code, FLAG_UPDATE_CURRENT would overwrite the extras, and every widget's tap
        // would carry the last id written.
        views.setOnClickPendingIntent(R.id.frameLayUpdate,
                PendingIntent.getBroadcast(context, appWidgetId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE));


        // A tap anywhere else opens SplashActivity with openWid set. REORDER_TO_FRONT brings an
        // existing instance forward instead of stacking a new one.
        Intent buttonIntent2 = new Intent(context, SplashActivity.class);
        buttonIntent2.putExtra("openWid", "true");
        buttonIntent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


        // Request code 0 is shared by all widgets: this intent carries no per-widget data, so one
        // PendingIntent serves every instance.
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 0, buttonIntent2, PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.layRelAll, pendingIntent3);



        if (weatherData != null) {
            // This read is outside any try. If the snapshot has no location, the exception leaves
            // updateWidget before updateAppWidget runs.
            String nameCity = weatherData.getLocation().getName();

            try {
                if (weatherData.getCurrent().getCondition().getText() != null) {
                    views.setTextViewText(R.id.tvWeatherNameH, weatherData.getCurrent().getCondition().getText());
                }
            } catch (Exception e){
                views.setTextViewText(R.id.tvWeatherNameH, "");
            }


            try{
                // An isDay value above zero selects the day variant of the icon. If the code
                // cannot be mapped or a link in the chain is null, the icon view is hidden rather
                // than left at its layout image.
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
                // The unit preference defaults to tempC, so Celsius is shown until the key holds
                // another value. The main reading is rounded, e.g. 21.6 gives 22°.
                if(SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")) {
                    views.setTextViewText(R.id.tvTempMain, Math.round(weatherData.getCurrent().getTempC()) + "°");
                }else {
                    views.setTextViewText(R.id.tvTempMain, Math.round(weatherData.getCurrent().getTempF()) + "°");
                }

            }catch (Exception e){}


            try{
                if(SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")) {
                    // Feels-like uses an int cast, which truncates toward zero instead of
                    // rounding: 21.6 gives 21° and -3.7 gives -3°.
                    views.setTextViewText(R.id.tvTempFeels, (int) weatherData.getCurrent().getFeelslikeC() + "°");
                }else {
                    views.setTextViewText(R.id.tvTempFeels, (int) weatherData.getCurrent().getFeelslikeF() + "°");
                }

            }catch (Exception e){}


            try {
                // A name of 11 characters or more is cut to its first 11 plus an ellipsis, e.g.
                // "San Francisco" (13) becomes "San Francis...". An 11-character name also gets
                // the ellipsis, though nothing is removed.
                if (nameCity.length() < 11) {
                    views.setTextViewText(R.id.tvCity, nameCity);
                } else {
                    views.setTextViewText(R.id.tvCity,
                            nameCity.substring(0, 11) + "...");
                }
            } catch (Exception e){}


            try {
                // Both the date and the weekday come from the location's local-time epoch, which
                // is passed to TimeFormatter unscaled.
                views.setTextViewText(R.id.tvDate, TimeFormatter.formatDayMonth(context, weatherData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e){}

            try {
                views.setTextViewText(R.id.tvActualDay, TimeFormatter.getFullWeekday(weatherData.getLocation().getLocaltimeEpoch()));
            }catch (Exception e){}



            // Read once here and reused by all six forecast slots below.
            boolean isc = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");
            // Slots 2 to 7 read forecast days at indices 1 to 6; index 0 is today and is not shown
            // here. Each slot has its own try. For example, a list of only three days fills slots
            // 2 and 3, and the IndexOutOfBoundsException from get(3) onward leaves the later slots
            // at their layout values.
            try {
                // day 2
                Day day2 = weatherData.getForecast().getForecastday().get(1).getDay();
                // The day's date epoch is multiplied by 1000L, so the product is computed in long
                // arithmetic and cannot overflow int.
                views.setTextViewText(R.id.tvDay2, TimeFormatter.formatDayMonth(context,
                        (weatherData.getForecast().getForecastday().get(1).getDateEpoch() * 1000L)
                ));
                if(isc) {
                    // The daily maximum is truncated by an int cast, the same way as feels-like.
                    views.setTextViewText(R.id.tvMaxTemp2, ((int) day2.getMaxtempC() + "°"));
                }else {
                    views.setTextViewText(R.id.tvMaxTemp2, ((int) day2.getMaxtempF() + "°"));
                }
                // Forecast icons always pass true, so they show the day variant whatever the
                // current time.
                views.setImageViewResource(R.id.imIconday2, WeatherUtil.getConditionDrawableRes(
                        day2.getCondition().getCode(), true));
            } catch (Exception e){}

            try {
                // day 3
                Day day3 = weatherData.getForecast().getForecastday().get(2).getDay();
                views.setTextViewText(R.id.tvDay3, TimeFormatter.formatDayMonth(context,
                        (weatherData.getForecast().getForecastday().get(2).getDateEpoch() * 1000L)
                ));
                if(isc) {
                    views.setTextViewText(R.id.tvMaxTemp3, String.valueOf((int) day3.getMaxtempC() + "°"));
                }else {
                    views.setTextViewText(R.id.tvMaxTemp3, String.valueOf((int) day3.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.imIconday3, WeatherUtil.getConditionDrawableRes(
                        day3.getCondition().getCode(), true));
            } catch (Exception e) {}

            try {
                // day 4
                Day day4 = weatherData.getForecast().getForecastday().get(3).getDay();
                views.setTextViewText(R.id.tvDay4, TimeFormatter.formatDayMonth(context,
                        (weatherData.getForecast().getForecastday().get(3).getDateEpoch() * 1000L)
                ));
                if(isc) {
                    views.setTextViewText(R.id.tvMaxTemp4, String.valueOf((int) day4.getMaxtempC() + "°"));
                }else {
                    views.setTextViewText(R.id.tvMaxTemp4, String.valueOf((int) day4.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.imIconday4, WeatherUtil.getConditionDrawableRes(
                        day4.getCondition().getCode(), true));
            } catch (Exception e) {}

            try {
                // day 5
                Day day5 = weatherData.getForecast().getForecastday().get(4).getDay();
                views.setTextViewText(R.id.tvDay5, TimeFormatter.formatDayMonth(context,
                        (weatherData.getForecast().getForecastday().get(4).getDateEpoch() * 1000L)
                ));
                if(isc) {
                    views.setTextViewText(R.id.tvMaxTemp5, String.valueOf((int) day5.getMaxtempC() + "°"));
                }else {
                    views.setTextViewText(R.id.tvMaxTemp5, String.valueOf((int) day5.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.imIconday5, WeatherUtil.getConditionDrawableRes(
                        day5.getCondition().getCode(), true));
            } catch (Exception e) {}

            try {
                // day 6
                Day day6 = weatherData.getForecast().getForecastday().get(5).getDay();
                views.setTextViewText(R.id.tvDay6, TimeFormatter.formatDayMonth(context,
                        (weatherData.getForecast().getForecastday().get(5).getDateEpoch() * 1000L)
                ));
                if(isc) {
                    views.setTextViewText(R.id.tvMaxTemp6, String.valueOf((int) day6.getMaxtempC() + "°"));
                }else {
                    views.setTextViewText(R.id.tvMaxTemp6, String.valueOf((int) day6.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.imIconday6, WeatherUtil.getConditionDrawableRes(
                        day6.getCondition().getCode(), true));
            } catch (Exception e){}

            try {
                // day 7
                Day day7 = weatherData.getForecast().getForecastday().get(6).getDay();
                views.setTextViewText(R.id.tvDay7, TimeFormatter.formatDayMonth(context,
                        (weatherData.getForecast().getForecastday().get(6).getDateEpoch() * 1000L)
                ));
                if(isc) {
                    views.setTextViewText(R.id.tvMaxTemp7, String.valueOf((int) day7.getMaxtempC() + "°"));
                }else {
                    views.setTextViewText(R.id.tvMaxTemp7, String.valueOf((int) day7.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.imIconday7, WeatherUtil.getConditionDrawableRes(
                        day7.getCondition().getCode(), true));
            } catch (Exception e) {}

        }


        // This runs whether or not weatherData is set, so the click targets are installed even
        // before the first snapshot arrives.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public final void onEnabled(Context context)
    {
        Log.i("Widget", "(Widget) onEnabled");
        // Set when the first instance of this widget type is placed; onDisabled clears it when the
        // last instance is removed.
        SharedPrefs.writeBoolean(context, true, "widget_run_4");
    }


    @Override
    public final void onDisabled(Context context)
    {
        Log.i("Widget", "(Widget) onDisabled");
        SharedPrefs.writeBoolean(context, false, "widget_run_4");
    }


    /**
     * Broadcasts that carry the appWidgetIds extra are handled here entirely and never reach
     * super.onReceive, so onUpdate is not invoked for them. Only broadcasts without that extra go
     * to the default dispatch, such as the enabled and disabled broadcasts, which carry no ids.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        Log.i("my Widget", "(Widget_4) onReceive");

        int[] appWidgetIds;

        // The literal "appWidgetIds" is the value of EXTRA_APPWIDGET_IDS, so this test and the
        // read below use the same key.
        if (intent.hasExtra("appWidgetIds")) {
            Log.i("my Widget", "(Widget_4) onReceive has ids");

            appWidgetIds = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // Returns while the screen is locked or the device is offline, even when a wakeUp
            // broadcast brought fresh data; that data is then neither stored nor drawn.
            if(myKM.isKeyguardLocked() || !NetworkUtil.isNetworkAvailable(context)) {
                Log.i("myWidget 4", "Phone is locked, skip updateWidget");
                return;
            }

            // A wakeUp broadcast redraws from the data it carries. Without wakeUp, an update
            // action triggers a network refresh instead.
            if (intent.hasExtra("wakeUp")) {

                Log.i("my Widget4", "(Widget_4) wake up");

                try {
                    if (intent.hasExtra("wafd")) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // API 33 (TIRAMISU) added the typed getSerializable overload; older
                            // releases need the untyped call and a cast. If wafd is absent or
                            // deserialising throws, the previous snapshot stays and the widgets
                            // are redrawn with it.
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

                // Redraws every id named in the broadcast from the shared snapshot, updated or
                // not.
                for (int id : appWidgetIds) updateWidget(context, AppWidgetManager.getInstance(context), id);
            } else {
                // Only update actions lead to a refresh; any other action that carries ids is
                // ignored.
                if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

                    if (intent.hasExtra("refreshWidget")) {
                        if (!WidgetHelper.isHomeUpdateDue(context)){
                            Log.i("my Widget", "(Widget 4) no refresh time");


                        }
                    }

                    Log.i("myWidget 4", "update after 4");

                    // The shared refreshInProgress flag stops overlapping broadcasts, such as taps
                    // on several widgets, from starting a second fetch while one is running.
                    if (!WidgetUpdater.refreshInProgress) {
                        WidgetUpdater.refreshWeather(context);
                    }
                }
            }
        } else {
            Log.i("myWidget", "miss update widget 4");
            super.onReceive(context, intent);
        }

    }
}
