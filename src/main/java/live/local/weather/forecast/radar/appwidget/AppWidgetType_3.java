/*
 * Draws the wide widget: everything todayViews puts on the medium widget, plus the weekday, high
 * temperature and day icon of the three forecast days after today. It inherits the broadcast
 * handling of AppWidgetType_1. number, keep and draw are overridden so that wake-ups fill and draw
 * this class's own static forecastData.
 */
package live.local.weather.forecast.radar.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import app.overlay.WeatherUtil;

import app.locale.TimeFormatter;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Day;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Wide widget: the current weather and today's values, and the next three days.
 */
public class AppWidgetType_3 extends AppWidgetType_2 {

    /**
     * The forecast drawn by updateWidget; WidgetUpdater sets it, or the "wafd" extra of a wake-up
     * broadcast.
     */
    public static WeatherApiForecastData forecastData = null;

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews views = todayViews(context, R.layout.app_widget_type_3, AppWidgetType_3.class, appWidgetId, forecastData);

        if (forecastData != null) {
            boolean isc = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");

            // the next three days: label, highest temperature and daytime icon
            int[] dayIds = {R.id.tvDay2, R.id.tvDay3, R.id.tvDay4};
            int[] maxIds = {R.id.tvMaxTemp2, R.id.tvMaxTemp3, R.id.tvMaxTemp4};
            int[] iconIds = {R.id.imIconday2, R.id.imIconday3, R.id.imIconday4};
            // Slot i shows forecast day i + 1, so the slots hold days 1 to 3 while today stays in
            // the upper part. Each slot has its own try block, so a two-day forecast fills one
            // slot and leaves the other two as the layout has them.
            for (int i = 0; i < dayIds.length; i++) {
                try {
                    Forecastday forecastday = forecastData.getForecast().getForecastday().get(i + 1);
                    Day day = forecastday.getDay();
                    // The day's epoch is multiplied by 1000 here, turning seconds into
                    // milliseconds, while the high and icon come from the same day.
                    views.setTextViewText(dayIds[i], TimeFormatter.getFullWeekday(forecastday.getDateEpoch() * 1000L));
                    views.setTextViewText(maxIds[i], (isc ? (int) day.getMaxtempC() : (int) day.getMaxtempF()) + "°");
                    // The icon always uses the day drawable, whatever the time at the place.
                    views.setImageViewResource(iconIds[i], WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
                } catch (Exception e) {}
            }
        }

        // All slots are set before the single update, so the widget changes in one step.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    int number() {
        return 3;
    }

    @Override
    void keep(WeatherApiForecastData data) {
        forecastData = data;
    }

    @Override
    void draw(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        updateWidget(context, appWidgetManager, appWidgetId);
    }
}
