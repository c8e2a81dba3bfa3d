/*
 * Formats and parses times for display, reading the user's 12/24-hour and date-order choices from
 * SharedPrefs and the chosen language through LocaleUtils with AppState.context. Most methods
 * catch every exception and return an empty string, "—", the input or 0 instead of throwing;
 * getMinutesOfDay, formatLocalDayTime and formatShortDayTime instead declare ParseException. The
 * location-based methods parse the location's local-time text with dateTimeParser and then add the
 * minutes elapsed since the location's epoch to get the current local time there. isUpdateDue and
 * isHomeRecentlyUpdated compare elapsed time with a stored interval to decide whether weather
 * needs reloading.
 */
package app.locale;

import app.listeners.AppState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.time.TimeOfDay;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public final class TimeFormatter {

    /**
     * Reads the "yyyy-MM-dd HH:mm" local-time text of a location; it is built with the device's
     * default locale and zone and is shared by every caller in the class.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateTimeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Gives the full day name, a space and the 24-hour time; formatLocalDayTime keeps only the
     * part from the space onward.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat weekdayTimeFormat = new SimpleDateFormat("EEEE HH:mm");
    /**
     * Gives the full day name, a space, then day and month joined by a colon; formatShortDayTime
     * keeps the first three letters of the name and the part from the space.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat weekdayDateFormat = new SimpleDateFormat("EEEE dd:MM");

    public static String formatTime(Context context, long timeMillis) {
        String formattedTime = "";
        try {
            Date date = new Date(timeMillis);
            // When no preference is stored, the default is "24"; any other stored value selects
            // "hh:mm aa", so 19:30 becomes "07:30 PM" in an English locale.
            if (SharedPrefs.readString(context, "keyTimeFormat", "24").equals("24")) {
                formattedTime = new SimpleDateFormat("HH:mm").format(date);
            } else {
                formattedTime = new SimpleDateFormat("hh:mm aa").format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    public static String formatDayAndTime(Context context, long timeMillis) {
        String formattedDayTime = "";
        try {
            Date date = new Date(timeMillis);
            Date currentDate = new Date(System.currentTimeMillis());

            if (Math.abs(date.getMinutes() - currentDate.getTime()) <= 10L || Math.abs(date.getMinutes() - currentDate.getTime()) >= (50L)) {
                date.setTime(currentDate.getMinutes());
            }

            // Both parts come from the original timeMillis: the short weekday in the chosen
            // language, a space, then formatTime's output, e.g. "Mon 19:30".
            formattedDayTime = getShortWeekday(timeMillis) + " " + formatTime(context, timeMillis);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return formattedDayTime;
    }

    public static String getShortWeekday(long timeMillis) {
        String shortDay = "";
        try {
            Date date = new Date(timeMillis);
            String selectedLang = LocaleUtils.getSelectedLanguage(AppState.context);
            // The Locale is built from the selected language code, so "EEE" yields the abbreviated
            // day name in that language; any failure leaves the empty string.
            Locale locale = new Locale(selectedLang);
            shortDay = new SimpleDateFormat("EEE", locale).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortDay;
    }

    public static String getFullWeekday(long timeMillis) {
        String fullDay = "";
        try {
            Date date = new Date(timeMillis);
            String selectedLang = LocaleUtils.getSelectedLanguage(AppState.context);
            Locale locale = new Locale(selectedLang);
            fullDay = new SimpleDateFormat("EEEE", locale).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullDay;
    }

    public static String getDayLabel(androidx.fragment.app.FragmentActivity fragment, long timeMillis) {
        String label = "";
        Date today = new Date(System.currentTimeMillis());
        java.text.DateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = new Date(timeMillis);
            // Comparing yyyyMMdd strings makes any two instants on the same calendar day in the
            // device zone match, whatever their hours; today gets the resource label and other
            // days get the short day name.
            if (fmt.format(today).equals(fmt.format(date))) {
                label = fragment.getResources().getString(R.string.forecast_day_label_18);
            } else {
                String selectedLang = LocaleUtils.getSelectedLanguage(AppState.context);
                Locale locale = new Locale(selectedLang);
                label = new SimpleDateFormat("EEE", locale).format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    public static String formatDuration(androidx.fragment.app.FragmentActivity fragment, String sunrise, String sunset) {
        String result;
        try {
            new Date();
            new Date();
            java.text.DateFormat fmt = new SimpleDateFormat("HH:mm");
            // substring throws for input shorter than five characters, and parse throws for text
            // that is not HH:mm; either lands in the catch and yields "—", whereas parseTimeOfDay
            // alone would quietly return 00:00.
            fmt.parse(sunrise.substring(0, 5));
            fmt.parse(sunset.substring(0, 5));
            parseTimeOfDay(sunrise);
            parseTimeOfDay(sunset);

            TimeOfDay sunriseTime = parseTimeOfDay(sunrise);
            int sunriseMin = sunriseTime.hour * 60 + sunriseTime.minute;
            TimeOfDay sunsetTime = parseTimeOfDay(sunset);
            // Both ends are converted to minutes since midnight, with AM/PM handled by
            // parseTimeOfDay: "06:15 AM" gives 375 and "07:40 PM" gives 1180, so the result is 805
            // minutes, 13 h 25 min.
            int durationMin = (sunsetTime.hour * 60 + sunsetTime.minute) - sunriseMin;

            // A set earlier in the day than the rise is on the next day, so a whole day is added,
            // e.g. a moonset at 05:07 after a moonrise at 16:43 gives 744 = 12 h 24 min.
            if (durationMin < 0) durationMin += 1440;

            int hours = durationMin / 60;
            int mins = durationMin % 60;

            // Minutes are padded to two digits, so 5 minutes prints as "05" between the localized
            // hour and minute words.
            result = hours + " " + fragment.getResources().getString(R.string.forecast_hours) + " " +
                    (mins < 10 ? "0" + mins : mins) + " " + fragment.getResources().getString(R.string.forecast_minutes);
        } catch (Exception e) {
            e.printStackTrace();
            result = "—";
        }
        return result;
    }

    public static int getForecastHour(WeatherApiForecastData weather) {
        try {
            String localTime = weather.getLocation().getLocaltime();
            // Takes the text between the first space and the first colon, so a local time whose
            // time part is "08:30" gives 8; a missing space or colon, or a null value, ends in the
            // catch and gives 0.
            return Integer.parseInt(localTime.substring(localTime.indexOf(" ") + 1, localTime.indexOf(":")));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Hour of the location's local time, moved forward by the minutes elapsed since its epoch
    public static int getLocalHour(Location location) {
        try {
            // Elapsed milliseconds are truncated to whole minutes, so 150000 ms adds 2 minutes.
            int diffMinutes = (int)((System.currentTimeMillis() - location.getLocaltimeEpoch()) / 60000L);
            String selectedLang = LocaleUtils.getSelectedLanguage(AppState.context);
            // Parsing and getHours both use the device's default zone, so the wall-clock hour from
            // the text comes back unchanged before the added minutes; the language only sets the
            // Calendar's locale, e.g. 14:30 plus 45 minutes gives 15.
            Calendar calendar = Calendar.getInstance(new Locale(selectedLang));
            Date date = dateTimeParser.parse(location.getLocaltime());
            Objects.requireNonNull(date);
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, diffMinutes);
            return calendar.getTime().getHours();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getMinutesOfDay(Location location) throws ParseException {
        int diffMinutes = (int)((System.currentTimeMillis() - location.getLocaltimeEpoch()) / 60000L);
        Calendar calendar = Calendar.getInstance();
        Date date = dateTimeParser.parse(location.getLocaltime());
        Objects.requireNonNull(date);
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, diffMinutes);
        // Calendar carries the added minutes across midnight, so 14:30 plus 45 minutes gives 915,
        // and 23:50 plus 20 minutes gives 00:10, which is 10.
        return calendar.getTime().getHours() * 60 + calendar.getTime().getMinutes();
    }

    public static String formatLocalDayTime(Location location) throws ParseException {
        location.setLocaltimeEpoch(location.getLocaltimeEpoch());
        int diffMinutes = (int)((System.currentTimeMillis() - location.getLocaltimeEpoch()) / 60000L);
        String selectedLang = LocaleUtils.getSelectedLanguage(AppState.context);
        Calendar calendar = Calendar.getInstance(new Locale(selectedLang));
        Date date = dateTimeParser.parse(location.getLocaltime());
        Objects.requireNonNull(date);
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, diffMinutes);
        String time = weekdayTimeFormat.format(calendar.getTime());
        String day = new SimpleDateFormat("EEEE").format(calendar.getTime());
        // The day name is formatted with the device's default locale; its first letter is
        // uppercased and the next two are kept, then the time from weekdayTimeFormat is appended
        // from its space, so "Monday" at 15:15 gives "Mon 15:15".
        return day.substring(0, 1).toUpperCase() + day.substring(1, 3) + time.substring(time.indexOf(" "));
    }

    public static String formatShortDayTime(String localTime) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        Date date = dateTimeParser.parse(localTime);
        Objects.requireNonNull(date);
        calendar.setTime(date);
        String datePart = weekdayDateFormat.format(calendar.getTime());
        // No minutes are added here; the result is the three-letter day name, a space, then day
        // and month as dd:MM from weekdayDateFormat.
        return datePart.substring(0, 3) + datePart.substring(datePart.indexOf(" "));
    }

    public static String convertTo24Hour(Context context, String timeStr) {
        String formatted = timeStr;
        try {
            // Converts only when the 24-hour preference is active; null, text containing "No", the
            // 12-hour preference, or input that fails to parse all return the input as it was.
            if (SharedPrefs.readString(context, "keyTimeFormat", "24").equals("24")
                    && timeStr != null && !timeStr.contains("No")) {
                // The English locale lets the AM/PM marker be read whatever the device language
                // is, so "07:30 PM" becomes "19:30".
                Date date = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).parse(timeStr);
                formatted = new SimpleDateFormat("HH:mm").format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    public static String formatRoundedTime(MyService context, long timeMillis) {
        try {
            Date date = new Date(timeMillis);
            // Minutes 55 to 59 round up to the next full hour and 0 to 2 round down to it, so
            // 14:57 shows 15:00, 14:02 shows 14:00 and 14:30 stays; at 23:56, Date rolls the hour
            // 24 over to 00:00 of the next day.
            if (date.getMinutes() >= 55) {
                date.setHours(date.getHours() + 1);
                date.setMinutes(0);
            } else if (date.getMinutes() <= 2) {
                date.setMinutes(0);
            }

            return SharedPrefs.readString(context, "keyTimeFormat", "24").equals("24")
                    ? new SimpleDateFormat("HH:mm").format(date)
                    : new SimpleDateFormat("hh:mm aa").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDayMonth(Context context, long timeMillis) {
        String formattedDayMonth = "";
        try {
            Date date = new Date(timeMillis);
            String day = (String) DateFormat.format("dd", date);
            String month = (String) DateFormat.format("MM", date);

            // The default "dd/mm/yy" puts the day first, so day 7 of month 3 gives "07.03"; any
            // other stored value gives "03.07". Exceptions are swallowed and leave an empty
            // string.
            if (SharedPrefs.readString(context, "keyDateFormat", "dd/mm/yy").equals("dd/mm/yy")) {
                formattedDayMonth = day + "." + month;
            } else {
                formattedDayMonth = month + "." + day;
            }
        } catch (Exception e) {
        }
        return formattedDayMonth;
    }

    /**
     * Returns 00:00 for null, text containing "No" or unparsable input; reads the first five
     * characters as "HH:mm" and adds 12 hours when "PM" appears, so "07:30 PM" gives 19:30; with
     * "AM" or "PM" the hour 12 counts as 0, so "12:15 AM" gives 00:15 and "12:40 PM" 12:40.
     */
    public static TimeOfDay parseTimeOfDay(String timeStr) {
        TimeOfDay timeOfDay = new TimeOfDay();
        timeOfDay.hour = 0;
        timeOfDay.minute = 0;

        if (timeStr != null) {
            try {
                if (!timeStr.contains("No")) {
                    new Date();
                    Date date = new SimpleDateFormat("HH:mm").parse(timeStr.substring(0, 5));
                    timeOfDay.minute = date.getMinutes();

                    if (timeStr.contains("PM")) {
                        timeOfDay.hour = date.getHours() % 12 + 12;
                    } else {
                        // Without either marker the hour is read as 24-hour, so "19:30" gives 19.
                        timeOfDay.hour = timeStr.contains("AM") ? date.getHours() % 12 : date.getHours();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeOfDay;
    }

    public static long parseTimestamp(String localTime, long currentTime) {
        // Stays 0 when parsing fails, so callers get 0 for unreadable local time.
        long timeMillis = 0L;
        try {
            Date currentDate = new Date(currentTime);
            // The current second of the wall clock is added as milliseconds, so at 37 seconds past
            // the minute 37000 is added to the parsed minute.
            int seconds = new Date().getSeconds() * 1000;
            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(localTime);
            timeMillis = parsedDate.getTime() + seconds + (currentDate.getMinutes() == parsedDate.getTime() + 1L ? 60000 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    @SuppressLint("SuspiciousIndentation")
    public static boolean isUpdateDue(Location location, Context context) {
        long localTimeEpoch = location.getLocaltimeEpoch();
        // An epoch of 0 means no known update time, and such a location is never reported as due.
        if (localTimeEpoch == 0L) return false;

        Location defaultLocation = HomeWeatherLoader.loadDefaultLocation(context);
        // Without a stored default location nothing is reported as due.
        if (defaultLocation == null) return false;

        long minutesSinceUpdate;
        // For the default location the elapsed time counts from the last home update,
        // otherwise from the location's own epoch.
        if (ObjectUtils.locationKey(defaultLocation).equals(ObjectUtils.locationKey(location))) {
            long lastUpdate = SharedPrefs.readLong(context, "lastHomeUpdateTime");
            minutesSinceUpdate = (System.currentTimeMillis() - lastUpdate) / 60000L;
        } else {
            minutesSinceUpdate = (System.currentTimeMillis() - location.getLocaltimeEpoch()) / 60000L;
        }
        // Adding 3 makes a reload due 3 minutes early: with the "60" setting, 58 elapsed minutes
        // become 61 and count as due, while 57 become 60 and do not.
        minutesSinceUpdate += 3; // Add 3 minutes threshold
        // Only "90" and "30" have their own thresholds; "60" and any other stored value fall
        // through to 60.
        String storedUpdateTime = SharedPrefs.readString(context, "keyUpdateTime", "60");
        if (storedUpdateTime.equals("90")) {
            return minutesSinceUpdate > 90;
        } else if (storedUpdateTime.equals("30")) {
            return minutesSinceUpdate > 30;
        }
        return minutesSinceUpdate > 60;
    }
    public static boolean isHomeRecentlyUpdated(Context context) {
        long lastUpdate = SharedPrefs.readLong(context, "lastHomeUpdateTime");
        // A stored 0 means there has been no home update, so the home weather is not considered
        // recent.
        if (lastUpdate == 0L) return false;

        long timeDiff = System.currentTimeMillis() - lastUpdate;
        // True only while the time since the last home update is below the interval given by
        // WidgetHelper for the current settings.
        return timeDiff < WidgetHelper.getUpdateIntervalMillis(context);
    }
}
