/*
 * Draws the medium widget. It adds feels-like, today's low and high, the date and the weekday on
 * top of the current-weather views of AppWidgetType_1, and AppWidgetType_3 reuses todayViews too.
 * The broadcast handling is inherited. number, keep and draw are overridden so that broadcasts for
 * this type fill and draw this class's own static forecastData.
 */
package live.local.weather.forecast.radar.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import app.locale.TimeFormatter;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Day;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Medium widget: the current weather with feels-like, today's low and high, and the date.
 */
public class AppWidgetType_2 extends AppWidgetType_1 {

    /**
     * The forecast drawn by updateWidget; WidgetUpdater sets it, or the "wafd" extra of a wake-up
     * broadcast.
     */
    public static WeatherApiForecastData forecastData = null;

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId,
                todayViews(context, R.layout.app_widget_type_2, AppWidgetType_2.class, appWidgetId, forecastData));
    }

    /**
     * What widgets 2 and 3 show: the current weather, with feels-like, today's low and high, and
     * the date.
     */
    static RemoteViews todayViews(Context context, int layout, Class<?> provider, int appWidgetId,
                                  WeatherApiForecastData forecastData) {
        // Starts from the shared tap actions, city, condition, icon and main temperature, then
        // adds today's values to the same RemoteViews.
        RemoteViews views = currentViews(context, layout, provider, appWidgetId, forecastData);

        if (forecastData != null) {
            boolean isc = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");

            try {
                if (isc) {
                    // The int cast truncates toward zero, unlike the rounded main temperature: a
                    // feels-like of 21.6 shows "21°" and -3.7 shows "-3°".
                    views.setTextViewText(R.id.tvTempFeels, (int) forecastData.getCurrent().getFeelslikeC() + "°");
                } else {
                    views.setTextViewText(R.id.tvTempFeels, (int) forecastData.getCurrent().getFeelslikeF() + "°");
                }
            } catch (Exception e) {}

            try {
                // Forecast day 0 is taken as today, and the low comes first, as in "12°/24°". A
                // forecast with no days leaves this text as the layout has it.
                Day today = forecastData.getForecast().getForecastday().get(0).getDay();
                views.setTextViewText(R.id.tvMaxMinTemp, isc
                        ? (int) today.getMintempC() + "°/" + (int) today.getMaxtempC() + "°"
                        : (int) today.getMintempF() + "°/" + (int) today.getMaxtempF() + "°");
            } catch (Exception e) {}

            try {
                // Both the date and the weekday come from the place's local-time epoch in the
                // forecast, not from the device clock.
                views.setTextViewText(R.id.tvDate, TimeFormatter.formatDayMonth(context, forecastData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e) {}

            try {
                views.setTextViewText(R.id.tvActualDay, TimeFormatter.getFullWeekday(forecastData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e) {}
        }
        return views;
    }

    @Override
    int number() {
        return 2;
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
