package app.weather;

import android.content.Context;

import java.util.List;

import app.locale.SharedPrefs;
import app.units.WeatherUnitFormatter;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Condition;
import live.local.weather.forecast.radar.model.Hour;

/**
 * Values for one forecast day worked out from its hours, for the day detail pages: the night
 * (its coldest hour with isDay == 0, the hour the pages' night icon stands for) and the day's
 * averages of dew point, visibility, pressure and humidity, each as the text shown, in the units
 * chosen in the settings.
 */
public final class DaySummary {
    private DaySummary() {
    }

    /**
     * The coldest hour with isDay == 0; the earliest one on ties, null when the day has none.
     */
    private static Hour coldestNightHour(List<Hour> hours) {
        // The strict less-than keeps the earlier hour on a tie.
        Hour night = null;
        for (Hour hour : hours) {
            if (hour.getIsDay() == 0 && (night == null || hour.getTempC() < night.getTempC())) {
                night = hour;
            }
        }
        return night;
    }

    private static boolean useCelsius(Context context) {
        // A missing key defaults to "tempC", which means Celsius. Any other stored value means
        // Fahrenheit.
        return SharedPrefs.readString(context, "keyTempC", "tempC").equals("tempC");
    }

    /**
     * The night's condition.
     */
    public static Condition nightCondition(List<Hour> hours) {
        // Needs at least one hour with isDay == 0. Otherwise coldestNightHour returns null and
        // this throws.
        return coldestNightHour(hours).getCondition();
    }

    /**
     * The night's temperature, truncated, for example "12°".
     */
    public static String nightTemperature(Context context, List<Hour> hours) {
        Hour night = coldestNightHour(hours);
        // The cast truncates toward zero, so 12.9 gives "12°" and -0.5 gives "0°".
        return (int) (useCelsius(context) ? night.getTempC() : night.getTempF()) + "\u00b0";
    }

    /**
     * The night's feels-like temperature, truncated, for example "10°".
     */
    public static String nightFeelsLike(Context context, List<Hour> hours) {
        Hour night = coldestNightHour(hours);
        return (int) (useCelsius(context) ? night.getFeelslikeC() : night.getFeelslikeF()) + "\u00b0";
    }

    /**
     * The day's mean dew point, truncated, for example "8°".
     */
    public static String dewPoint(Context context, List<Hour> hours) {
        boolean celsius = useCelsius(context);
        double sum = 0;
        for (Hour hour : hours) {
            sum += celsius ? hour.getDewpointC() : hour.getDewpointF();
        }
        // An empty list gives 0.0 / 0, which is NaN, and (int) NaN is 0, so the result is "0°".
        return (int) (sum / hours.size()) + "\u00b0";
    }

    /**
     * The day's mean visibility in kilometres with one decimal, for example "9.8 km" (the hourly
     * details show kilometres too).
     */
    public static String visibility(Context context, List<Hour> hours) {
        double sum = 0;
        for (Hour hour : hours) {
            sum += hour.getVisKm();
        }
        // Twelve hours summing to 117.6 km give 9.8. An empty list gives NaN, which Math.round
        // turns into 0, so the result is "0.0 km".
        double mean = Math.round(sum / hours.size() * 10.0) / 10.0;
        return mean + " " + context.getResources().getString(R.string.unit_distance_km);
    }

    /**
     * The day's mean pressure in the chosen unit (mmHg unless another is set), for example
     * "760 mmHg" or "1.013 bar".
     */
    public static String pressure(Context context, List<Hour> hours) {
        double sumMb = 0;
        double sumIn = 0;
        for (Hour hour : hours) {
            sumMb += hour.getPressureMb();
            sumIn += hour.getPressureIn();
        }
        double mb = sumMb / hours.size();
        // A missing key or an unknown value falls to the mmHg branch.
        String unit = SharedPrefs.readString(context, "keyPressure", "pressure_MMHG");
        switch (unit) {
            case "pressure_INHG":
                return Math.round(sumIn / hours.size() * 100.0) / 100.0 + " " + context.getResources().getString(R.string.unit_pressure_inhg);
            case "pressure_MBAR":
                // Truncated to whole millibars, so a mean of 1013.7 shows "1013".
                return (int) mb + " " + context.getResources().getString(R.string.unit_pressure_mbar);
            case "pressure_BAR":
                return WeatherUnitFormatter.toBar(mb) + " " + context.getResources().getString(R.string.unit_pressure_bar);
            case "pressure_PSI":
                return WeatherUnitFormatter.toPsi(mb) + " " + context.getResources().getString(R.string.unit_pressure_psi);
            // 1013 mbar × 0.750062 = 759.8, which truncates to "759 mmHg".
            default:
                // mbar to mmHg
                return (int) (mb * 0.750062) + " " + context.getResources().getString(R.string.unit_pressure_mmhg);
        }
    }

    /**
     * The day's mean relative humidity, for example "64%".
     */
    public static String humidity(List<Hour> hours) {
        int sum = 0;
        for (Hour hour : hours) {
            sum += hour.getHumidity();
        }
        // Float division, then round half up: 770 over 12 hours is 64.17, giving "64%". An empty
        // list gives NaN, which rounds to 0, so "0%".
        return Math.round((float) sum / hours.size()) + "%";
    }

    /**
     * String resource naming the band of the day's highest UV index: low (under 3), moderate
     * (under 6), high (under 8), very high (under 11), extreme.
     */
    public static int uvDescription(List<Hour> hours) {
        // An empty list leaves max at 0, which gives the low band.
        double max = 0;
        for (Hour hour : hours) {
            max = Math.max(max, hour.getUv());
        }
        // A boundary value belongs to the higher band: exactly 3 is moderate, and exactly 11 is
        // extreme.
        if (max < 3) {
            return R.string.uv_low;
        } else if (max < 6) {
            return R.string.uv_moderate;
        } else if (max < 8) {
            return R.string.uv_high;
        } else if (max < 11) {
            return R.string.uv_very_high;
        }
        return R.string.uv_extreme;
    }
}
