/*
 * Builds the weather notification content and tracks refresh timing and the default location, all
 * through SharedPrefs keys shared with other code. buildWidgetViews reads the stored default
 * location, unit and notification type, then fills a small layout with current conditions, or a
 * large layout with current conditions plus six forecast slots: daily for type 2, three-hourly for
 * any other value. isHomeUpdateDue compares the "lastHomeUpdateTime" stamp, which
 * replaceDefaultLocation writes, with getUpdateIntervalMillis. replaceDefaultLocation also stores
 * the location JSON that buildWidgetViews later reads.
 */
package app.locale;

import app.dao.AppDatabaseHolder;
import app.listeners.AppState;
import app.overlay.WeatherUtil;
import app.weather.WeatherUtils;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;

import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Current;
import live.local.weather.forecast.radar.model.Day;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public final class WidgetHelper {

    /**
     * True once more time has passed since the stored stamp than the interval; a stamp written
     * just now keeps this false for the whole interval.
     */
    public static boolean isHomeUpdateDue(Context context){
        long last_time = SharedPrefs.readLong(context, "lastHomeUpdateTime");
        return System.currentTimeMillis() - last_time > getUpdateIntervalMillis(context);
    }

    public static long getUpdateIntervalMillis(Context context){
        // Only "30" and "90" change the base; "60" and any other value give one hour.
        final String refresh_time_ = SharedPrefs.readString(context, "keyUpdateTime", "60");
        long refresh_time = 3_600_000;
        if (refresh_time_.equals("90")) refresh_time = 3_600_000 + 1_800_000;
        else if (refresh_time_.equals("30")) refresh_time = 1_800_000;
        // Shrinking to 95% means a check run a little before the full period already counts as
        // due: "60" gives 3,420,000 ms (57 minutes), "90" gives 5,130,000 ms and "30" gives
        // 1,710,000 ms.
        refresh_time = (long)(refresh_time * 0.95);
        return refresh_time;
    }

    /**
     * Returns RemoteViews for the service's notification; exceptions inside are caught, so a views
     * object comes back even when the data is incomplete.
     */
    public static RemoteViews buildWidgetViews(MyService s, WeatherApiForecastData object, String loc_localtime) {
        // This small layout, with no data set, is what returns when the default location is
        // missing or any read in the first block throws.
        RemoteViews remoteViews = new RemoteViews(s.getPackageName(), R.layout.notification_small);

        final Current currentWeather;
        final Day day;
        final Location defaultLocation;
        final String bigText;
        final boolean isC;
        final String pref_notif_type;
        String smallTemp;
        String smallTempText;

        try {
            currentWeather = object.getCurrent();
            final String defLocation = SharedPrefs.readString(s, "keyDefJson", "");
            // With no stored default location the notification gets the bare layout.
            if (defLocation == null || defLocation.isEmpty()) return remoteViews;

            defaultLocation = new Gson().fromJson(defLocation, Location.class);
            bigText = s.getString(R.string.changing_location_weather);
            // Only the first forecast day supplies the min/max shown in the top row.
            day = object.getForecast().getForecastday().get(0).getDay();
            final String fahr = SharedPrefs.readString(s, "keyTempC", "tempC");
            // Any unit value other than "tempC" is shown in Fahrenheit.
            isC = fahr.equals("tempC");

            if (isC) {
                // The current temperature is rounded while min/max below are truncated by the int
                // cast: current 21.6, min 14.8 and max 23.2 give "22° " and "14° / 23°".
                smallTemp = String.valueOf(Math.round(currentWeather.getTempC()));
                smallTempText = (int) day.getMintempC() + "°" + " / " + ((int) day.getMaxtempC() + "°");
            } else {
                smallTemp = String.valueOf(Math.round(currentWeather.getTempF()));
                smallTempText = (int) day.getMintempF() + "°" + " / " + ((int) day.getMaxtempF() + "°");
            }

            smallTemp = smallTemp + "° ";

            pref_notif_type = SharedPrefs.readString(s, "keyNotificationType", "valueNotificationType_1");
            // Only type 1 keeps the small layout; type 2 and any other value use the large layout,
            // and the branches below pick what goes into it.
            if (pref_notif_type.equals("valueNotificationType_1")) {
                remoteViews = new RemoteViews(s.getPackageName(), R.layout.notification_small);
            } else if (pref_notif_type.equals("valueNotificationType_2")) {
                remoteViews = new RemoteViews(s.getPackageName(), R.layout.notification_large);
            } else {
                remoteViews = new RemoteViews(s.getPackageName(), R.layout.notification_large);
            }
        } catch (Exception e) {
            return remoteViews;
        }

        try {
            // small layout: current weather only
            if (pref_notif_type.equals("valueNotificationType_1")) {
                // Both images use the current condition code and its day/night flag, the
                // placeholder from WeatherUtil and the condition icon from WeatherUtils.
                remoteViews.setImageViewResource(R.id.placeholder, WeatherUtil.getConditionDrawableRes(currentWeather.getCondition().getCode(), currentWeather.getIsDay() > 0));
                remoteViews.setImageViewResource(R.id.iv_current_cond, WeatherUtils.getIconResource(currentWeather.getCondition().getCode(), currentWeather.getIsDay() > 0));

                remoteViews.setTextViewText(R.id.tv_temp, smallTemp);
                remoteViews.setTextViewText(R.id.tv_condition, currentWeather.getCondition().getText());
                remoteViews.setTextViewText(R.id.tv_temp_min_max, smallTempText);
                // In the small layout bigText goes to a view addressed by numeric id, whereas the
                // large layouts put it in tv_feels_like_notif.
                remoteViews.setTextViewText(2131297168, bigText);
                remoteViews.setTextViewText(R.id.tv_loc_name, defaultLocation.getName());
                return remoteViews;
            }

            // Daily variant: current conditions as in the small layout, then forecast days 1 to 6
            // in six slots.
            if (pref_notif_type.equals("valueNotificationType_2")) {
                remoteViews.setImageViewResource(R.id.placeholder, WeatherUtil.getConditionDrawableRes(currentWeather.getCondition().getCode(), currentWeather.getIsDay() > 0));
                remoteViews.setImageViewResource(R.id.iv_current_cond, WeatherUtils.getIconResource(currentWeather.getCondition().getCode(), currentWeather.getIsDay() > 0));

                remoteViews.setTextViewText(R.id.tv_temp, smallTemp);
                remoteViews.setTextViewText(R.id.tv_condition, currentWeather.getCondition().getText());
                remoteViews.setTextViewText(R.id.tv_temp_min_max, smallTempText);
                remoteViews.setTextViewText(R.id.tv_feels_like_notif, bigText);
                remoteViews.setTextViewText(R.id.tv_loc_name, defaultLocation.getName());

                // Forecast day icons always use the daytime variant.
                final boolean isLocDay = true;
                Day dayWeather;

                // Each day slot has its own try, so a forecast shorter than expected leaves that
                // slot's views unset while the later slots still fill.
                try {
                    // second day
                    dayWeather = object.getForecast().getForecastday().get(1).getDay();
                    // getDateEpoch is in seconds; multiplying by 1000L gives the milliseconds
                    // formatDayMonth receives, in long arithmetic.
                    remoteViews.setTextViewText(R.id.tv_day_1, TimeFormatter.formatDayMonth(s, object.getForecast().getForecastday().get(1).getDateEpoch() * 1000L));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_1, String.valueOf((int) dayWeather.getMaxtempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_1, String.valueOf((int) dayWeather.getMaxtempF() + "°"));
                    }
                    remoteViews.setImageViewResource(R.id.iv_cond_day_1, WeatherUtil.getConditionDrawableRes(dayWeather.getCondition().getCode(), isLocDay));
                } catch (Exception ignore) {}

                try {
                    dayWeather = object.getForecast().getForecastday().get(2).getDay();
                    remoteViews.setTextViewText(R.id.tv_day_2, TimeFormatter.formatDayMonth(s, object.getForecast().getForecastday().get(2).getDateEpoch() * 1000L));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_2, String.valueOf((int) dayWeather.getMaxtempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_2, String.valueOf((int) dayWeather.getMaxtempF() + "°"));
                    }
                    remoteViews.setImageViewResource(R.id.iv_cond_day_2, WeatherUtil.getConditionDrawableRes(dayWeather.getCondition().getCode(), isLocDay));
                } catch (Exception ignore) {}

                try {
                    dayWeather = object.getForecast().getForecastday().get(3).getDay();
                    remoteViews.setTextViewText(R.id.tv_day_3, TimeFormatter.formatDayMonth(s, object.getForecast().getForecastday().get(3).getDateEpoch() * 1000L));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_3, String.valueOf((int) dayWeather.getMaxtempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_3, String.valueOf((int) dayWeather.getMaxtempF() + "°"));
                    }
                    remoteViews.setImageViewResource(R.id.iv_cond_day_3, WeatherUtil.getConditionDrawableRes(dayWeather.getCondition().getCode(), isLocDay));
                } catch (Exception ignore) {}

                try {
                    dayWeather = object.getForecast().getForecastday().get(4).getDay();
                    remoteViews.setTextViewText(R.id.tv_day_4, TimeFormatter.formatDayMonth(s, object.getForecast().getForecastday().get(4).getDateEpoch() * 1000L));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_4, String.valueOf((int) dayWeather.getMaxtempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_4, String.valueOf((int) dayWeather.getMaxtempF() + "°"));
                    }
                    remoteViews.setImageViewResource(R.id.iv_cond_day_4, WeatherUtil.getConditionDrawableRes(dayWeather.getCondition().getCode(), isLocDay));
                } catch (Exception ignore) {}

                try {
                    dayWeather = object.getForecast().getForecastday().get(5).getDay();
                    remoteViews.setTextViewText(R.id.tv_day_5, TimeFormatter.formatDayMonth(s, object.getForecast().getForecastday().get(5).getDateEpoch() * 1000L));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_5, String.valueOf((int) dayWeather.getMaxtempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_5, String.valueOf((int) dayWeather.getMaxtempF() + "°"));
                    }
                    remoteViews.setImageViewResource(R.id.iv_cond_day_5, WeatherUtil.getConditionDrawableRes(dayWeather.getCondition().getCode(), isLocDay));
                } catch (Exception ignore) {}

                // The sixth slot has no try of its own: with fewer than seven forecast days the
                // exception reaches the outer catch and the views built so far are returned
                // without it.
                dayWeather = object.getForecast().getForecastday().get(6).getDay();
                remoteViews.setTextViewText(R.id.tv_day_6, TimeFormatter.formatDayMonth(s, object.getForecast().getForecastday().get(6).getDateEpoch() * 1000L));
                if (isC) {
                    remoteViews.setTextViewText(R.id.tv_temp_6, String.valueOf((int) dayWeather.getMaxtempC() + "°"));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp_6, String.valueOf((int) dayWeather.getMaxtempF() + "°"));
                }
                remoteViews.setImageViewResource(R.id.iv_cond_day_6, WeatherUtil.getConditionDrawableRes(dayWeather.getCondition().getCode(), isLocDay));
                return remoteViews;
            }

            // Hourly variant, used for any type other than 1 and 2; failures here reach the catch
            // below and the partly filled views are still returned.
            try {
                remoteViews.setImageViewResource(R.id.placeholder, WeatherUtil.getConditionDrawableRes(currentWeather.getCondition().getCode(), currentWeather.getIsDay() > 0));
                remoteViews.setImageViewResource(R.id.iv_current_cond, WeatherUtils.getIconResource(currentWeather.getCondition().getCode(), currentWeather.getIsDay() > 0));

                remoteViews.setTextViewText(R.id.tv_temp, smallTemp);
                remoteViews.setTextViewText(R.id.tv_condition, currentWeather.getCondition().getText());
                remoteViews.setTextViewText(R.id.tv_temp_min_max, smallTempText);
                remoteViews.setTextViewText(R.id.tv_feels_like_notif, bigText);
                remoteViews.setTextViewText(R.id.tv_loc_name, defaultLocation.getName());

                final ArrayList<Hour> hours = new ArrayList<>();
                // Joining the first two days' hours lets offsets past midnight still find an entry
                // in the next day.
                hours.addAll(object.getForecast().getForecastday().get(0).getHour());
                hours.addAll(object.getForecast().getForecastday().get(1).getHour());

                // The value is used as an index into the joined hour list, not as a time in
                // milliseconds.
                final int millis = TimeFormatter.getLocalHour(object.getLocation());

                try {
                    // Slots sit 3, 6, 9, 12, 15 and 18 entries past that index; with local hour 22
                    // and 24 entries per day they hit indices 25 to 40, all in the second day.
                    // Epoch seconds become milliseconds and are shifted by
                    // AppState.getLocationTimeDiff for the given local time before formatting.
                    remoteViews.setTextViewText(R.id.tv_day_1, TimeFormatter.formatRoundedTime(s, hours.get((int) millis + 3).getTimeEpoch() * 1000L - AppState.getLocationTimeDiff(loc_localtime)));

                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_1, String.valueOf((int) hours.get((int) millis + 3).getTempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_1, String.valueOf((int) hours.get((int) millis + 3).getTempF() + "°"));
                    }

                    remoteViews.setImageViewResource(R.id.iv_cond_day_1, WeatherUtil.getConditionDrawableRes(hours.get((int) millis + 3).getCondition().getCode(), hours.get((int) millis + 3).getIsDay() > 0));

                } catch (Exception ignore) {
                }

                try {
                    remoteViews.setTextViewText(R.id.tv_day_2, TimeFormatter.formatRoundedTime(s, hours.get((int) millis + 6).getTimeEpoch() * 1000L - AppState.getLocationTimeDiff(loc_localtime)));

                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_2, String.valueOf((int) hours.get((int) millis + 6).getTempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_2, String.valueOf((int) hours.get((int) millis + 6).getTempF() + "°"));
                    }

                    remoteViews.setImageViewResource(R.id.iv_cond_day_2, WeatherUtil.getConditionDrawableRes(hours.get((int) millis + 6).getCondition().getCode(), hours.get((int) millis + 6).getIsDay() > 0));

                } catch (Exception ignore) {
                }

                try {
                    remoteViews.setTextViewText(R.id.tv_day_3, TimeFormatter.formatRoundedTime(s, hours.get((int) millis + 9).getTimeEpoch() * 1000L - AppState.getLocationTimeDiff(loc_localtime)));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_3, String.valueOf((int) hours.get((int) millis + 9).getTempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_3, String.valueOf((int) hours.get((int) millis + 9).getTempF() + "°"));
                    }

                    remoteViews.setImageViewResource(R.id.iv_cond_day_3, WeatherUtil.getConditionDrawableRes(hours.get((int) millis + 9).getCondition().getCode(), hours.get((int) millis + 9).getIsDay() > 0));

                } catch (Exception ignore) {
                }

                try {
                    remoteViews.setTextViewText(R.id.tv_day_4, TimeFormatter.formatRoundedTime(s, hours.get((int) millis + 12).getTimeEpoch() * 1000L - AppState.getLocationTimeDiff(loc_localtime)));

                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_4, String.valueOf((int) hours.get((int) millis + 12).getTempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_4, String.valueOf((int) hours.get((int) millis + 12).getTempF() + "°"));
                    }

                    remoteViews.setImageViewResource(R.id.iv_cond_day_4, WeatherUtil.getConditionDrawableRes(hours.get((int) millis + 12).getCondition().getCode(), hours.get((int) millis + 12).getIsDay() > 0));

                } catch (Exception ignore) {
                }

                try {
                    remoteViews.setTextViewText(R.id.tv_day_5, TimeFormatter.formatRoundedTime(s, hours.get((int) millis + 15).getTimeEpoch() * 1000L - AppState.getLocationTimeDiff(loc_localtime)));
                    if (isC) {
                        remoteViews.setTextViewText(R.id.tv_temp_5, String.valueOf((int) hours.get((int) millis + 15).getTempC() + "°"));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_5, String.valueOf((int) hours.get((int) millis + 15).getTempF() + "°"));
                    }

                    remoteViews.setImageViewResource(R.id.iv_cond_day_5, WeatherUtil.getConditionDrawableRes(hours.get((int) millis + 15).getCondition().getCode(), hours.get((int) millis + 15).getIsDay() > 0));

                } catch (Exception ignore) {
                }

                // The last slot sits only in the middle try, so an index past the list's end skips
                // it while the other five slots stay filled.
                remoteViews.setTextViewText(R.id.tv_day_6, TimeFormatter.formatRoundedTime(s, hours.get((int) millis + 18).getTimeEpoch() * 1000L - AppState.getLocationTimeDiff(loc_localtime)));

                if (isC) {
                    remoteViews.setTextViewText(R.id.tv_temp_6, String.valueOf((int) hours.get((int) millis + 18).getTempC() + "°"));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp_6, String.valueOf((int) hours.get((int) millis + 18).getTempF() + "°"));
                }

                remoteViews.setImageViewResource(R.id.iv_cond_day_6, WeatherUtil.getConditionDrawableRes(hours.get((int) millis + 18).getCondition().getCode(), hours.get((int) millis + 18).getIsDay() > 0));

            } catch (Exception ignore) {}

        } catch (Exception ignore) {}
        return remoteViews;
    }

    public static boolean hasWidgetRunning(Context context) {
        // True when any of the seven per-widget flags is set; a missing flag reads as false.
        return SharedPrefs.readBoolean(context, "widget_run_1", false)
                || SharedPrefs.readBoolean(context, "widget_run_2", false)
                || SharedPrefs.readBoolean(context, "widget_run_3", false)
                || SharedPrefs.readBoolean(context, "widget_run_4", false)
                || SharedPrefs.readBoolean(context, "widget_run_5", false)
                || SharedPrefs.readBoolean(context, "widget_run_6", false)
                || SharedPrefs.readBoolean(context, "widget_run_7", false);
    }

    public static void replaceDefaultLocation(Context context, WeatherApiForecastData object, Location location){
        // The chosen location takes its local time from the freshly fetched data and keeps its
        // other fields.
        location.setLocaltime(object.getLocation().getLocaltime());
        location.setLocaltimeEpoch(object.getLocation().getLocaltimeEpoch());
        object.setLocation(location);
        // The data is cached in the shared AppState map under the location's key before anything
        // is persisted.
        AppState.locationWeathers.put(ObjectUtils.locationKey(location), object);

        // Persists the new default as JSON under "keyDefJson", the key buildWidgetViews reads.
        SharedPrefs.writeString(context, "keyDefJson", new Gson().toJson(location));
        // Stamping now makes isHomeUpdateDue false until the refresh interval passes.
        SharedPrefs.writeLong(System.currentTimeMillis(), context, "lastHomeUpdateTime");
        AppState.replaceDefLoc();

        // The database copy is written only when loadDefaultLocation returns a location; insert
        // failures are ignored, leaving the cache and preferences updated anyway.
        if (!AppState.locationWeathers.isEmpty() && HomeWeatherLoader.loadDefaultLocation(context) != null) {
            Log.d("My replace home Weathers", "" + object.getLocation());
            try {
                final AppDatabaseHolder appDatabaseHolder = AppDatabaseHolder.getInstance(context);
                appDatabaseHolder.database.weatherDao().insertWeather(object);
            } catch (Exception ignored) {}
        }
    }
}
