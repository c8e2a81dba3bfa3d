/*
 * Draws a large home-screen weather widget from a forecast held in a static field, and decides in
 * the broadcast receiver whether to redraw it or start a data refresh. onReceive stamps the
 * receive time. When the screen is unlocked and a network is up, a "wakeUp" broadcast may carry a
 * serialized forecast under "wafd", which is stored in weatherData before each listed widget id is
 * redrawn through updateWidget. A plain update broadcast instead asks WidgetUpdater to refresh
 * when none is running. updateWidget reads the saved default city and unit preferences, fills each
 * view section in its own try block so one failing section leaves the others drawn, then pushes
 * the views to the AppWidgetManager. onEnabled and onDisabled keep a "widget_run_7" flag in
 * preferences.
 */
package live.local.weather.forecast.radar.appwidget;


import app.units.WeatherUnitFormatter;
import app.helpers.NetworkUtil;

import app.listeners.AppState;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import app.overlay.WeatherUtil;

import java.util.ArrayList;

import app.widget.WidgetUpdater;

import app.locale.TimeFormatter;
import app.locale.WidgetHelper;
import app.locale.SharedPrefs;
import app.locale.IconResolver;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.model.AirQuality;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class AppWidgetType_7 extends AppWidgetProvider {
    /**
     * Wall-clock milliseconds of the latest onReceive call, set before any filtering; updateWidget
     * combines it with the forecast's local time to work out the location's clock offset.
     */
    public static long lastReceiveTime = 0;
    /**
     * Written by onReceive and read by updateWidget. While it is null, updateWidget only wires the
     * two click targets and pushes views with no weather data.
     */
    public static WeatherApiForecastData weatherData = null;

    @SuppressLint("DiscouragedApi")
    public static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int i) {
        Log.e("my Widgets", "(Widget) update widget 7");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_large_type_7);
        Intent intent = new Intent(context, AppWidgetType_7.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Targets only this widget id, and "refreshWidget" marks the broadcast as a button press;
        // using i as the request code keeps a separate PendingIntent for each widget.
        intent.putExtra("appWidgetIds", new int[]{i});
        intent.putExtra("refreshWidget", true);
        remoteViews.setOnClickPendingIntent(R.id.btnUpdWid, PendingIntent.getBroadcast(context, i, intent, 201326592));
        Intent intent2 = new Intent(context, SplashActivity.class);
        // Tapping the widget body opens SplashActivity with "openWid" set, using request code 0
        // for every widget.
        intent2.putExtra("openWid", "true");
        intent2.addFlags(131072);
        remoteViews.setOnClickPendingIntent(R.id.mainWid, PendingIntent.getActivity(context, 0, intent2, 67108864));
        String defCityJson = SharedPrefs.readString(context, "keyDefJson", "");
        // Keep only the first JSON object if trailing text follows it
        if (defCityJson.contains("{") && defCityJson.contains("}") && !defCityJson.endsWith("}")) {
            defCityJson = defCityJson.substring(defCityJson.indexOf("{"), defCityJson.indexOf("}") + 1);
        }
        // lat stays empty when no default city is stored. The empty string is then the key for
        // both storing and reading the time offset.
        String lat = "";
        if (!defCityJson.isEmpty()) {
            Location location = (Location) new Gson().fromJson(defCityJson, Location.class);
            // The "lat,lon" text is the key under which AppState keeps this location's time
            // offset.
            lat = location.getLat() + "," + location.getLon();
        }
        if (weatherData != null) {
            // Stores parseTimestamp's result plus the milliseconds elapsed since the last
            // broadcast. The clock line further down subtracts this value from the current time to
            // show the location's time.
            AppState.addLocationTimeDiff(lat, (TimeFormatter.parseTimestamp(weatherData.getLocation().getLocaltime(), lastReceiveTime) + System.currentTimeMillis()) - lastReceiveTime);
        }
        if (weatherData == null) {
            Log.e("my Widget 7", "(Widget) wafd == null");
        }
        // The local copy only guards the branch; the body reads the static field directly, so it
        // assumes nothing replaces it mid-draw.
        WeatherApiForecastData weatherApiForecastData = weatherData;
        if (weatherApiForecastData != null) {
            Log.e("my Widget 7 location", weatherApiForecastData.getLocation().toString());
            String name = weatherData.getLocation().getName();
            try {
                remoteViews.setImageViewResource(R.id.imageWind, WeatherUnitFormatter.getWindDirectionIcon(weatherData.getCurrent().getWindDir()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String windSpeedUnit = SharedPrefs.readString(context, "keyWindSpeed", "windSpeed_KMH");
                // Preference "windSpeed_KMH" gives km/h, "windSpeed_MPH" gives mph, and any other
                // value shows m/s converted from the km/h figures. The text is speed, then gust,
                // then the unit on a second line.
                remoteViews.setTextViewText(R.id.windCurrentWid, windSpeedUnit.equals("windSpeed_KMH") ? weatherData.getCurrent().getWindKph() + " / " + weatherData.getCurrent().getGustKph() + "\n" + context.getResources().getString(R.string.kph_abbr_space) : windSpeedUnit.equals("windSpeed_MPH") ? weatherData.getCurrent().getWindMph() + " / " + weatherData.getCurrent().getGustMph() + "\n" + context.getResources().getString(R.string.mph_abbr_space) : WeatherUnitFormatter.kphToMs(weatherData.getCurrent().getWindKph()) + " / " + WeatherUnitFormatter.kphToMs(weatherData.getCurrent().getGustKph()) + "\n" + context.getResources().getString(R.string.ms_abbr_space));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // All six indicators are hidden and the label cleared first, so at most one is
                // visible afterwards; if the air-quality data is missing, the catch leaves all six
                // hidden and the label blank.
                remoteViews.setViewVisibility(R.id.one_air_indicator, 8);
                remoteViews.setViewVisibility(R.id.two_air_indicator, 8);
                remoteViews.setViewVisibility(R.id.three_air_indicator, 8);
                remoteViews.setViewVisibility(R.id.four_air_indicator, 8);
                remoteViews.setViewVisibility(R.id.five_air_indicator, 8);
                remoteViews.setViewVisibility(R.id.six_air_indicator, 8);
                remoteViews.setTextViewText(R.id.mpAndAq, "");
                AirQuality airQuality = weatherData.getCurrent().getAirQuality();
                // Labels the largest of PM10, PM2.5 and O3, with ties going to PM10, then PM2.5.
                // For PM10 30, PM2.5 45, O3 20, the second branch shows "45" with the PM2.5 label.
                if (airQuality.getPm10() >= Math.max(airQuality.getPm25(), airQuality.getO3())) {
                    remoteViews.setTextViewText(R.id.mpAndAq, ((int) airQuality.getPm10()) + " " + context.getResources().getString(R.string.pm10Txt));
                } else if (airQuality.getPm25() >= Math.max(airQuality.getPm10(), airQuality.getO3())) {
                    remoteViews.setTextViewText(R.id.mpAndAq, ((int) airQuality.getPm25()) + " " + context.getResources().getString(R.string.pm25_txt));
                } else {
                    remoteViews.setTextViewText(R.id.mpAndAq, ((int) airQuality.getO3()) + " " + context.getResources().getString(R.string.o3Txt));
                }
                // Show the indicator matching the worst pollutant's level
                int iMax = (int) Math.max((int) Math.max(airQuality.getPm10(), airQuality.getPm25()), airQuality.getO3());
                // Bands are 0–50, 51–100, 101–150, 151–200, 201–300, and above 300. The maximum is
                // truncated to an int first, so 50.9 still counts as 50 and lights the first
                // indicator.
                if (iMax <= 50) {
                    remoteViews.setViewVisibility(R.id.one_air_indicator, 0);
                } else if (iMax <= 100) {
                    remoteViews.setViewVisibility(R.id.two_air_indicator, 0);
                } else if (iMax <= 150) {
                    remoteViews.setViewVisibility(R.id.three_air_indicator, 0);
                } else if (iMax <= 200) {
                    remoteViews.setViewVisibility(R.id.four_air_indicator, 0);
                } else if (iMax <= 300) {
                    remoteViews.setViewVisibility(R.id.five_air_indicator, 0);
                } else {
                    remoteViews.setViewVisibility(R.id.six_air_indicator, 0);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                remoteViews.setTextViewText(R.id.uvTxt, String.valueOf((int) weatherData.getCurrent().getUv()));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            try {
                remoteViews.setTextViewText(R.id.visibilityTxt, weatherData.getCurrent().getVisKm() + " " + context.getResources().getString(R.string.km));
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            try {
                // The pressure preference is read again for each comparison. Any value other than
                // the four listed units, including the default, falls through to mmHg.
                if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_INHG")) {
                    remoteViews.setTextViewText(R.id.pressureCurrentWid, weatherData.getCurrent().getPressureIn() + " " + context.getResources().getString(R.string.iNHG_abbr_Space));
                } else if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_MBAR")) {
                    remoteViews.setTextViewText(R.id.pressureCurrentWid, ((int) weatherData.getCurrent().getPressureMb()) + " " + context.getResources().getString(R.string.mbar_abbr_space));
                } else if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_BAR")) {
                    remoteViews.setTextViewText(R.id.pressureCurrentWid, WeatherUnitFormatter.toBar(weatherData.getCurrent().getPressureMb()) + " " + context.getResources().getString(R.string.bar_abbr_space));
                } else if (SharedPrefs.readString(context, "keyPressure", "pressure_MMHG").equals("pressure_PSI")) {
                    remoteViews.setTextViewText(R.id.pressureCurrentWid, WeatherUnitFormatter.toPsi(weatherData.getCurrent().getPressureMb()) + " " + context.getResources().getString(R.string.psi_abbr_space));
                } else {
                    StringBuilder sb = new StringBuilder();
                    // millibars to mmHg
                    int pressureMb = (int) (weatherData.getCurrent().getPressureMb() * 0.750062);
                    String string = "";
                    try {
                        string = String.valueOf(pressureMb);
                    } catch (Exception e) {
                    }
                    sb.append(string);
                    sb.append(" ");
                    sb.append(context.getResources().getString(R.string.mmHG_abbr_space));
                    remoteViews.setTextViewText(R.id.pressureCurrentWid, sb.toString());
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            try {
                // A null condition text leaves the layout's default text in place; only an
                // exception blanks it.
                if (weatherData.getCurrent().getCondition().getText() != null) {
                    remoteViews.setTextViewText(R.id.weatherCurrentWid, weatherData.getCurrent().getCondition().getText());
                }
            } catch (Exception e) {
                remoteViews.setTextViewText(R.id.weatherCurrentWid, "");
            }
            try {
                // The icon is shown only when the drawable lookup succeeds; any failure hides it
                // rather than leaving a stale image.
                remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtil.getConditionDrawableRes(weatherData.getCurrent().getCondition().getCode(), weatherData.getCurrent().getIsDay() > 0));
                remoteViews.setViewVisibility(R.id.weatherIcon, 0);
            } catch (Exception e) {
                remoteViews.setViewVisibility(R.id.weatherIcon, 8);
            }
            try {
                String dayAndTime = TimeFormatter.formatDayAndTime(context, System.currentTimeMillis() - AppState.getLocationTimeDiff(lat));
                // Drops everything before the first space, keeping that space. "Mon 10:30" becomes
                // " 10:30"; text without a space gives index -1, substring throws, and the catch
                // blanks the field.
                remoteViews.setTextViewText(R.id.timeCurrentWid, dayAndTime.substring(dayAndTime.indexOf(" ")));
            } catch (Exception e) {
                remoteViews.setTextViewText(R.id.timeCurrentWid, "");
            }
            try {
                if (SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")) {
                    // The current temperature is rounded, while the feels-like value below is
                    // truncated toward zero. So 21.6 shows as 22 here but as 21 for feels-like,
                    // and -2.7 feels-like shows as -2.
                    remoteViews.setTextViewText(R.id.tempCurrentWid, Math.round(weatherData.getCurrent().getTempC()) + "°");
                } else {
                    remoteViews.setTextViewText(R.id.tempCurrentWid, Math.round(weatherData.getCurrent().getTempF()) + "°");
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
            try {
                if (SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC")) {
                    remoteViews.setTextViewText(R.id.feelsWid, ((int) weatherData.getCurrent().getFeelslikeC()) + "°");
                } else {
                    remoteViews.setTextViewText(R.id.feelsWid, ((int) weatherData.getCurrent().getFeelslikeF()) + "°");
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
            try {
                // Names of 11 characters or more are cut to their first 11 characters plus "...".
                // A 12-character name therefore shows 11 letters and the dots.
                if (name.length() < 11) {
                    remoteViews.setTextViewText(R.id.cityCurrentWid, name);
                } else {
                    remoteViews.setTextViewText(R.id.cityCurrentWid, name.substring(0, 11) + "...");
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
            try {
                remoteViews.setTextViewText(R.id.tvDateWidget, TimeFormatter.formatDayMonth(context, weatherData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            try {
                remoteViews.setTextViewText(R.id.tvDayWeekWidget, TimeFormatter.getFullWeekday(weatherData.getLocation().getLocaltimeEpoch()));
            } catch (Exception e11) {
                e11.printStackTrace();
            }
            try {
                // Shows today's minimum before the maximum, both truncated, in the unit chosen by
                // "keyTempC".
                remoteViews.setTextViewText(R.id.maxMinWid, SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC") ? ((int) weatherData.getForecast().getForecastday().get(0).getDay().getMintempC()) + "°/" + ((int) weatherData.getForecast().getForecastday().get(0).getDay().getMaxtempC()) + "°" : ((int) weatherData.getForecast().getForecastday().get(0).getDay().getMintempF()) + "°/" + ((int) weatherData.getForecast().getForecastday().get(0).getDay().getMaxtempF()) + "°");
            } catch (Exception e12) {
                e12.printStackTrace();
            }
            try {
                boolean isCelsius = SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");
                // Today's and tomorrow's hours are joined into one list so that offsets up to +18
                // from the current hour can reach into the next day. If today holds 24 entries,
                // localHour 20 plus 18 reads index 38, the 15th hour of tomorrow.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(weatherData.getForecast().getForecastday().get(0).getHour());
                arrayList.addAll(weatherData.getForecast().getForecastday().get(1).getHour());
                int localHour = TimeFormatter.getLocalHour(weatherData.getLocation());
                Log.d("my curr hour index = ", localHour + "");
                try {
                    // Hour labels in 3-hour steps from the current local hour
                    for (int i3 = 0; i3 < IconResolver.hourLabelIds.size(); i3++) {
                        // Label k reads (k+1)*3 hours ahead, wrapped at 24. With localHour 22,
                        // labels read 1:00, 4:00, 7:00 and so on. This loop runs over
                        // IconResolver's list size, while the slots below are fixed at six.
                        remoteViews.setTextViewText(IconResolver.hourLabelIds.get(i3).intValue(), ((((i3 + 1) * 3) + localHour) % 24) + ":00");
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
                try {
                    // Each slot has its own empty catch, so an index past the joined list leaves
                    // only that slot's temperature and icon as the layout default.
                    if (isCelsius) {
                        remoteViews.setTextViewText(R.id.tempThirdWid, ((int) ((Hour) arrayList.get(localHour + 3)).getTempC()) + "°");
                    } else {
                        remoteViews.setTextViewText(R.id.tempThirdWid, ((int) ((Hour) arrayList.get(localHour + 3)).getTempF()) + "°");
                    }
                    remoteViews.setImageViewResource(R.id.weatherThirdWid, WeatherUtil.getConditionDrawableRes(((Hour) arrayList.get(localHour + 3)).getCondition().getCode(), ((Hour) arrayList.get(localHour + 3)).getIsDay() > 0));
                } catch (Exception e) {
                }
                try {
                    if (isCelsius) {
                        remoteViews.setTextViewText(R.id.tempSixthWid, ((int) ((Hour) arrayList.get(localHour + 6)).getTempC()) + "°");
                    } else {
                        remoteViews.setTextViewText(R.id.tempSixthWid, ((int) ((Hour) arrayList.get(localHour + 6)).getTempF()) + "°");
                    }
                    remoteViews.setImageViewResource(R.id.weatherSixthWid, WeatherUtil.getConditionDrawableRes(((Hour) arrayList.get(localHour + 6)).getCondition().getCode(), ((Hour) arrayList.get(localHour + 6)).getIsDay() > 0));
                } catch (Exception e) {
                }
                try {
                    if (isCelsius) {
                        remoteViews.setTextViewText(R.id.tempNinthWid, ((int) ((Hour) arrayList.get(localHour + 9)).getTempC()) + "°");
                    } else {
                        remoteViews.setTextViewText(R.id.tempNinthWid, ((int) ((Hour) arrayList.get(localHour + 9)).getTempF()) + "°");
                    }
                    remoteViews.setImageViewResource(R.id.weatherNinthWid, WeatherUtil.getConditionDrawableRes(((Hour) arrayList.get(localHour + 9)).getCondition().getCode(), ((Hour) arrayList.get(localHour + 9)).getIsDay() > 0));
                } catch (Exception e) {
                }
                try {
                    if (isCelsius) {
                        remoteViews.setTextViewText(R.id.tempTwelfthWid, ((int) ((Hour) arrayList.get(localHour + 12)).getTempC()) + "°");
                    } else {
                        remoteViews.setTextViewText(R.id.tempTwelfthWid, ((int) ((Hour) arrayList.get(localHour + 12)).getTempF()) + "°");
                    }
                    remoteViews.setImageViewResource(R.id.weatherTwelfthWid, WeatherUtil.getConditionDrawableRes(((Hour) arrayList.get(localHour + 12)).getCondition().getCode(), ((Hour) arrayList.get(localHour + 12)).getIsDay() > 0));
                } catch (Exception e) {
                }
                try {
                    if (isCelsius) {
                        remoteViews.setTextViewText(R.id.tempFifteenthWid, ((int) ((Hour) arrayList.get(localHour + 15)).getTempC()) + "°");
                    } else {
                        remoteViews.setTextViewText(R.id.tempFifteenthWid, ((int) ((Hour) arrayList.get(localHour + 15)).getTempF()) + "°");
                    }
                    remoteViews.setImageViewResource(R.id.weatherFifteenthWid, WeatherUtil.getConditionDrawableRes(((Hour) arrayList.get(localHour + 15)).getCondition().getCode(), ((Hour) arrayList.get(localHour + 15)).getIsDay() > 0));
                } catch (Exception e) {
                }
                try {
                    if (isCelsius) {
                        remoteViews.setTextViewText(R.id.tempEighteenthWid, ((int) ((Hour) arrayList.get(localHour + 18)).getTempC()) + "°");
                    } else {
                        remoteViews.setTextViewText(R.id.tempEighteenthWid, ((int) ((Hour) arrayList.get(localHour + 18)).getTempF()) + "°");
                    }
                    remoteViews.setImageViewResource(R.id.weatherEighteenthWid, WeatherUtil.getConditionDrawableRes(((Hour) arrayList.get(localHour + 18)).getCondition().getCode(), ((Hour) arrayList.get(localHour + 18)).getIsDay() > 0));
                } catch (Exception e) {
                }
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        }
        // Runs whether or not weatherData was present. An exception thrown outside the per-section
        // try blocks, such as in JSON parsing, skips this push.
        appWidgetManager.updateAppWidget(i, remoteViews);
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onDisabled(Context context) {
        Log.i("my Widget", "(Widget) onDisabled");
        // Cleared when the last instance of this widget is removed; other code can read the flag
        // to know whether this widget type is on the home screen.
        SharedPrefs.writeBoolean(context, Boolean.FALSE, "widget_run_7");
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onEnabled(Context context) {
        Log.i("my Widget", "(Widget) onEnabled");
        // Set when the first instance is placed.
        SharedPrefs.writeBoolean(context, Boolean.TRUE, "widget_run_7");
    }

    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Log.i("my Widget", "(Widget_7) onReceive");
        lastReceiveTime = System.currentTimeMillis();
        // Broadcasts without widget ids, such as enable and disable, go to the base class, which
        // dispatches them to onEnabled and onDisabled.
        if (!intent.hasExtra("appWidgetIds")) {
            Log.i("myWidget", "miss update widget 7");
            super.onReceive(context, intent);
            return;
        }
        Log.i("my Widget", "(Widget_7) onReceive has ids");
        // intent.getExtras() is non-null here because hasExtra just found "appWidgetIds".
        int[] intArray = intent.getExtras().getIntArray("appWidgetIds");
        // When the keyguard is locked or no network is available, nothing is redrawn or refreshed;
        // the method only logs.
        if (!((KeyguardManager) context.getSystemService("keyguard")).isKeyguardLocked() && NetworkUtil.isNetworkAvailable(context)) {
            // A "wakeUp" broadcast redraws every listed id at once, and returns without starting a
            // refresh.
            if (intent.hasExtra("wakeUp")) {
                Log.i("my Widget7", "(Widget_7) wake up");
                try {
                    if (intent.hasExtra("wafd")) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            // API 33 and later use the typed getSerializable. Older versions read
                            // an untyped value and accept it only if it is a
                            // WeatherApiForecastData; otherwise the previous weatherData stays.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                weatherData = extras.getSerializable("wafd", WeatherApiForecastData.class);
                            } else {
                                Object wafd = extras.getSerializable("wafd");
                                if (wafd instanceof WeatherApiForecastData) {
                                    weatherData = (WeatherApiForecastData) wafd;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws even when no "wafd" extra came with the broadcast, using whatever
                // forecast is already stored, or none.
                for (int id : intArray) updateWidget(context, AppWidgetManager.getInstance(context), id);
                return;
            }
            if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
                // This check only logs; control continues to the refresh whether or not an update
                // is due.
                if (intent.hasExtra("refreshWidget") && !WidgetHelper.isHomeUpdateDue(context)) {
                    Log.i("my Widget", "(Widget 7) no refresh time");
                }
                Log.i("myWidget 7", "update after 4");
                // Skips starting a second refresh while one is running. This path does not call
                // updateWidget itself.
                if (!WidgetUpdater.refreshInProgress) {
                    WidgetUpdater.refreshWeather(context);
                }
            }
            return;
        }
        Log.i("myWidget 7", "Phone is locked, skip updateWidget");
    }
}
