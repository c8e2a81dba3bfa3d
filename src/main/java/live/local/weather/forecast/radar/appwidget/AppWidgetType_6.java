/*
 * Renders a home-screen widget showing current conditions and a six-day outlook from a forecast
 * snapshot held in a static field. onEnabled and onDisabled store in shared preferences whether a
 * widget of this type is placed. onReceive handles broadcasts that carry widget ids, and only when
 * the device is unlocked and a network is available: a "wakeUp" broadcast stores the attached
 * forecast and redraws each id, while an update broadcast asks WidgetUpdater to fetch fresh
 * weather. updateWidget builds the views from the snapshot, wires the refresh button back to this
 * provider and the rest of the widget to the splash screen, then pushes the views.
 */
package live.local.weather.forecast.radar.appwidget;


import app.units.WeatherUnitFormatter;
import app.helpers.NetworkUtil;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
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
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class AppWidgetType_6 extends AppWidgetProvider {

    /**
     * Set only in onReceive, from the "wakeUp" broadcast's "wafd" extra, and read by updateWidget;
     * while it is null, updateWidget installs only the two click handlers. Being static, it is
     * shared by every widget of this type for the life of the process.
     */
    public static WeatherApiForecastData weatherData;

    @Override
    public final void onDisabled(Context context) {
        Log.i("Widget", "(Widget) onDisabled");
        // Cleared when the last widget of this type is removed and set again in onEnabled when the
        // first one is placed.
        SharedPrefs.writeBoolean(context, Boolean.FALSE, "widget_run_6");
    }

    @Override
    public final void onEnabled(Context context) {
        Log.i("Widget", "(Widget) onEnabled");
        SharedPrefs.writeBoolean(context, Boolean.TRUE, "widget_run_6");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {


        Log.i("my Widget", "(Widget_6) onReceive");

        // "appWidgetIds" is the value of AppWidgetManager.EXTRA_APPWIDGET_IDS, so this tests for
        // the same extra read below, and getExtras() is non-null inside the branch.
        if (intent.hasExtra("appWidgetIds")) {

            Log.i("my Widget", "(Widget_6) onReceive has ids");

            int ids[] = intent.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);


            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // Both the redraw and the network refresh are skipped while the keyguard is locked or
            // there is no network; the ids are then dropped and nothing here retries them.
            if (!myKM.isKeyguardLocked() && NetworkUtil.isNetworkAvailable(context)) {

                // If the "wafd" payload is absent or cannot be read, the exception is only printed
                // and the widgets are redrawn from the previous snapshot, or with click handlers
                // alone if there is none.
                if (intent.hasExtra("wakeUp")) {
                    Log.i("my Widget6", "(Widget_6) wake up");
                    try {
                        if (intent.hasExtra("wafd")) {
                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                weatherData = (WeatherApiForecastData) bundle.getSerializable("wafd");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // updateWidget reads the static snapshot, so the assignment above has to
                    // happen before this loop.
                    for (int id : ids) updateWidget(context, AppWidgetManager.getInstance(context), id);
                } else {
                    // The refresh button's pending intent built in updateWidget uses this action,
                    // so a tap arrives here.
                    if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                        if (intent.hasExtra("refreshWidget")) {
                            // The result of the due-check is only logged; it does not stop the
                            // refresh below.
                            if (!WidgetHelper.isHomeUpdateDue(context)) {
                                Log.i("my Widget", "(Widget 6) no refresh time");
                            }
                        }
                        Log.i("myWidget 6", "update after 4");
                        // While WidgetUpdater reports a refresh already running, no second
                        // refreshWeather call is started.
                        if (!WidgetUpdater.refreshInProgress) {
                            WidgetUpdater.refreshWeather(context);
                        }
                    }
                }
            } else {
                Log.i("myWidget 6", "Phone is locked, skip updateWidget");
            }


        } else {
            Log.i("myWidget", "miss update widget 6");
            // Broadcasts without an ids extra, such as enable and disable, go to the superclass,
            // which dispatches them to onEnabled and onDisabled.
            super.onReceive(context, intent);
        }
    }

    /**
     * Rebuilds the whole widget for one id. Each data field is filled in its own try block, so a
     * missing or malformed part of the forecast leaves only that view at its layout default while
     * the rest still renders.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views;
        views = new RemoteViews(context.getPackageName(), R.layout.appwight_type_6);

        Intent intent = new Intent(context, AppWidgetType_6.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        intent.putExtra("refreshWidget", true);
        // The widget id is the request code, so each widget keeps its own PendingIntent; with
        // FLAG_UPDATE_CURRENT a shared code would overwrite another widget's ids extra and its
        // button would refresh the wrong id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetType_6_btnRefresh, pendingIntent);

        Intent intentLaunch = new Intent(context, SplashActivity.class);
        intentLaunch.putExtra("openWid", "true");
        intentLaunch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Every widget shares request code 0 because the launch intent is identical for all of
        // them; REORDER_TO_FRONT brings an existing instance of the activity forward instead of
        // starting another.
        PendingIntent pendingIntentLaunch = PendingIntent.getActivity(context, 0, intentLaunch, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.layMainWidget, pendingIntentLaunch);

        if (weatherData != null) {
            String locName = weatherData.getLocation().getName();

            try {
                // Default is "windSpeed_KMH"; any value other than the KMH and MPH keys falls
                // through to metres per second via kphToMs. The text is "wind / gust", a line
                // break, then the unit label.
                String wind = SharedPrefs.readString(context, "keyWindSpeed", "windSpeed_KMH");
                String paramStringSepped = "";
                if (wind.equals("windSpeed_KMH")) {
                    paramStringSepped = weatherData.getCurrent().getWindKph() + " / " + weatherData.getCurrent().getGustKph() + "\n" + context.getResources().getString(R.string.home_param_wind_gust_kmh);
                } else if (wind.equals("windSpeed_MPH")) {
                    paramStringSepped = weatherData.getCurrent().getWindMph() + " / " + weatherData.getCurrent().getGustMph() + "\n" + context.getResources().getString(R.string.home_param_wind_gust_mph);
                } else {
                    paramStringSepped = WeatherUnitFormatter.kphToMs(weatherData.getCurrent().getWindKph()) + " / " + WeatherUnitFormatter.kphToMs(weatherData.getCurrent().getGustKph()) + "\n" + context.getResources().getString(R.string.home_param_wind_gust_ms);
                }
                views.setTextViewText(R.id.widgetTyp_6_windSpeed, paramStringSepped);
            } catch (Exception e) {
            }

            try {
                int res = WeatherUnitFormatter.getWindDirectionIcon(weatherData.getCurrent().getWindDir());
                views.setImageViewResource(R.id.widgetTyp_6_windDirection, res);
            } catch (Exception e) {
            }

            try {
                // Uses today's entry (index 0) and shows the larger chance: rain 30 and snow 60
                // gives "60%".
                views.setTextViewText(R.id.widgetTyp_6_txtRainChance, Math.max(weatherData.getForecast().getForecastday().get(0).getDay().getDailyChanceOfRain(), weatherData.getForecast().getForecastday().get(0).getDay().getDailyChanceOfSnow()) + "%");
            } catch (Exception e) {

            }

            try {
                // The cast truncates toward zero, so a UV index of 6.8 shows as "6".
                views.setTextViewText(R.id.widgetTyp_6_txtUV, String.valueOf((int) weatherData.getCurrent().getUv()));
            } catch (Exception e) {

            }

            try {
                views.setTextViewText(R.id.widgetTyp_6_txtHumidity, String.valueOf(weatherData.getCurrent().getHumidity()));
            } catch (Exception e) {
            }

            try {
                // The default "pressure_MMHG" and any unrecognised value fall to the last branch,
                // which converts millibars to mmHg and truncates: 1013 mb times 0.750062 is
                // 759.81, shown as "759".
                if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_INHG")) {
                    views.setTextViewText(R.id.widgetType_6_txtBar, weatherData.getCurrent().getPressureIn() + " " + context.getResources().getString(R.string.home_param_pressure_inhg));
                } else if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_MBAR")) {
                    views.setTextViewText(R.id.widgetType_6_txtBar, ((int) weatherData.getCurrent().getPressureMb()) + " " + context.getResources().getString(R.string.home_param_pressure_mb));
                } else if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_BAR")) {
                    views.setTextViewText(R.id.widgetType_6_txtBar, WeatherUnitFormatter.toBar(weatherData.getCurrent().getPressureMb()) + " " + context.getResources().getString(R.string.home_param_pressure_bar));
                } else if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_PSI")) {
                    views.setTextViewText(R.id.widgetType_6_txtBar, WeatherUnitFormatter.toPsi(weatherData.getCurrent().getPressureMb()) + " " + context.getResources().getString(R.string.home_param_pressure_psi));
                } else {
                    // millibar to mmHg
                    views.setTextViewText(R.id.widgetType_6_txtBar, (((int) (weatherData.getCurrent().getPressureMb() * 0.750062)) + "") + " " + context.getResources().getString(R.string.home_param_pressure_mmhg));
                }

            } catch (Exception e) {
            }


            try {
                // When the text is null the view keeps its layout text; only an exception clears
                // it.
                if (weatherData.getCurrent().getCondition().getText() != null) {
                    views.setTextViewText(R.id.widgetTyp_6_weatherDesc, weatherData.getCurrent().getCondition().getText());
                }
            } catch (Exception e) {
                views.setTextViewText(R.id.widgetTyp_6_weatherDesc, "");
            }

            try {
                // isDay greater than 0 selects the daytime icon; if the lookup throws, the icon is
                // hidden rather than left stale.
                int weather_RES_android = WeatherUtil.getConditionDrawableRes(weatherData.getCurrent().getCondition().getCode(), weatherData.getCurrent().getIsDay() > 0);
                views.setImageViewResource(R.id.ivwid6carrentWeatherIc, weather_RES_android);
                views.setViewVisibility(R.id.ivwid6carrentWeatherIc, View.VISIBLE);
            } catch (Exception e) {
                views.setViewVisibility(R.id.ivwid6carrentWeatherIc, View.GONE);
            }

            try {
                if (SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")) {
                    // Current temperature is rounded (21.5 becomes 22) while the feels-like value
                    // below is truncated (21.9 becomes 21), so the two can differ by one degree
                    // for the same reading.
                    views.setTextViewText(R.id.widget6_txtTemp1, (Math.round(weatherData.getCurrent().getTempC())) + "°");
                } else {
                    views.setTextViewText(R.id.widget6_txtTemp1, (Math.round(weatherData.getCurrent().getTempF())) + "°");
                }
            } catch (Exception e) {
            }

            try {
                if (SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")) {
                    views.setTextViewText(R.id.widgetType_6_tvTempFeelLike, ((int) weatherData.getCurrent().getFeelslikeC()) + "°");
                } else {
                    views.setTextViewText(R.id.widgetType_6_tvTempFeelLike, ((int) weatherData.getCurrent().getFeelslikeF()) + "°");
                }
            } catch (Exception e) {
            }

            try {
                // Names of 11 or more characters are cut to their first 11 plus "...", so "San
                // Francisco" shows as "San Francis..." and an exactly 11-character name also gains
                // "...".
                if (locName.length() < 11) {
                    views.setTextViewText(R.id.widgetType_6_txtLocName, locName + "");
                } else {
                    views.setTextViewText(R.id.widgetType_6_txtLocName, locName.substring(0, 11) + "...");
                }
            } catch (Exception e) {
            }


            try {
                views.setTextViewText(R.id.widgetType_6_tvDay, TimeFormatter.formatDayMonth(context, weatherData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e) {
            }

            try {
                views.setTextViewText(R.id.wideType_6_tvDayInWeek, TimeFormatter.getFullWeekday(weatherData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e) {
            }

            // Read once for all six forecast rows; any stored value other than "tempC" means
            // Fahrenheit.
            boolean isCelsius = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");

            try {
                // Forecast indexes 1 to 6 fill rows 1 to 6; a list with fewer days throws
                // IndexOutOfBoundsException for the missing rows, which is caught and leaves them
                // at layout defaults.
                Day day = weatherData.getForecast().getForecastday().get(1).getDay();
                // The epoch is widened to long before multiplying by 1000, so 1,700,000,000
                // becomes 1,700,000,000,000 instead of overflowing int.
                views.setTextViewText(R.id.ttwid6_tvDay1, TimeFormatter.formatDayMonth(context, ((long) weatherData.getForecast().getForecastday().get(1).getDateEpoch()) * 1000));

                if (isCelsius) {
                    // The daily maximum is truncated, so 25.7 shows as "25°".
                    views.setTextViewText(R.id.ttwid6_txtTemp1, String.valueOf((int) day.getMaxtempC() + "°"));
                } else {
                    views.setTextViewText(R.id.ttwid6_txtTemp1, String.valueOf((int) day.getMaxtempF() + "°"));
                }
                // Forecast icons always use the daytime variant, unlike the current-conditions
                // icon.
                views.setImageViewResource(R.id.type_6_ivForecast1, WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            } catch (Exception e) {
            }

            try {
                // Same steps as row 1, for the second future day.
                Day day = weatherData.getForecast().getForecastday().get(2).getDay();
                views.setTextViewText(R.id.widType_6_tvDay2, TimeFormatter.formatDayMonth(context, ((long) weatherData.getForecast().getForecastday().get(2).getDateEpoch()) * 1000));
                if (isCelsius) {
                    views.setTextViewText(R.id.widgetType_6_txtTemp2, String.valueOf((int) day.getMaxtempC() + "°"));
                } else {
                    views.setTextViewText(R.id.widgetType_6_txtTemp2, String.valueOf((int) day.getMaxtempF() + "°"));
                }

                views.setImageViewResource(R.id.widgetType_6_ivForecast2, WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            } catch (Exception e) {
            }


            try {
                // Third future day; an error in one row does not affect the others since each has
                // its own try block.
                Day day = weatherData.getForecast().getForecastday().get(3).getDay();
                views.setTextViewText(R.id.widgetType_6_tvDay3, TimeFormatter.formatDayMonth(context, ((long) weatherData.getForecast().getForecastday().get(3).getDateEpoch()) * 1000));
                if (isCelsius) {
                    views.setTextViewText(R.id.widgetType_6_txtTemp3, String.valueOf((int) day.getMaxtempC() + "°"));
                } else {
                    views.setTextViewText(R.id.widgetType_6_txtTemp3, String.valueOf((int) day.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.widgetType_6_ivForecast3, WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            } catch (Exception e) {
            }

            try {
                // Fourth future day, written to views whose ids follow their own naming, so check
                // the layout when renaming.
                Day day = weatherData.getForecast().getForecastday().get(4).getDay();
                views.setTextViewText(R.id.widgetType6_tvDay4, TimeFormatter.formatDayMonth(context, ((long) weatherData.getForecast().getForecastday().get(4).getDateEpoch()) * 1000));
                if (isCelsius) {
                    views.setTextViewText(R.id.widgettwType_6_txtTemp4, String.valueOf((int) day.getMaxtempC() + "°"));
                } else {
                    views.setTextViewText(R.id.widgettwType_6_txtTemp4, String.valueOf((int) day.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.widgetType_6_ivForecast4, WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            } catch (Exception e) {
            }

            try {
                // Fifth future day, same steps as the rows above.
                Day day = weatherData.getForecast().getForecastday().get(5).getDay();
                views.setTextViewText(R.id.widgeType_6_tvDay5, TimeFormatter.formatDayMonth(context, ((long) weatherData.getForecast().getForecastday().get(5).getDateEpoch()) * 1000));
                if (isCelsius) {
                    views.setTextViewText(R.id.widgetType_6_txtTemp5, String.valueOf((int) day.getMaxtempC() + "°"));
                } else {
                    views.setTextViewText(R.id.widgetType_6_txtTemp5, String.valueOf((int) day.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.widgetType_6_ivForecast5, WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            } catch (Exception e) {
            }

            try {
                // Sixth and last row; the forecast needs at least seven entries, counting today,
                // for all rows to fill.
                Day day = weatherData.getForecast().getForecastday().get(6).getDay();
                views.setTextViewText(R.id.widgetType_6_tvDay6, TimeFormatter.formatDayMonth(context, ((long) weatherData.getForecast().getForecastday().get(6).getDateEpoch()) * 1000));
                if (isCelsius) {
                    views.setTextViewText(R.id.widgetType_6_txtTemp6, String.valueOf((int) day.getMaxtempC() + "°"));
                } else {
                    views.setTextViewText(R.id.widgetType_6_txtTemp6, String.valueOf((int) day.getMaxtempF() + "°"));
                }
                views.setImageViewResource(R.id.widgetType_6_ivForecast6, WeatherUtil.getConditionDrawableRes(day.getCondition().getCode(), true));
            } catch (Exception e) {
            }
        }
        // Runs even when the snapshot is null, so the refresh and launch click handlers are
        // installed on every call; this replaces the widget's whole view rather than merging into
        // it.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
