/*
 * Holds the readings for one forecast hour, filled by Gson from the JSON key named in each
 * annotation. Temperature, feels-like, dew point, wind, gust, pressure and precipitation each come
 * as a metric and imperial pair, both read as sent. The getters return them unconverted, so
 * choosing the unit is left to the caller. Keys missing from the payload leave numbers at 0 and
 * the text and condition fields at null.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Hour implements Serializable {

    /**
     * Seconds since the epoch for the start of the hour; callers multiply by 1000L.
     */
    @SerializedName("time_epoch")
    int timeEpoch;

    /**
     * Local clock text "yyyy-MM-dd HH:mm"; callers cut the last five characters for the hour.
     */
    @SerializedName("time")
    String time;

    /**
     * The two units are read separately, so switching the display only means calling the other
     * getter, and nothing here keeps the pair in step.
     */
    @SerializedName("temp_c")
    double tempC;

    @SerializedName("temp_f")
    double tempF;

    /**
     * An int flag, 1 in daylight.
     */
    @SerializedName("is_day")
    int isDay;

    @SerializedName("condition")
    Condition condition;

    @SerializedName("wind_mph")
    double windMph;

    @SerializedName("wind_kph")
    double windKph;

    /**
     * Text kept as sent, and null when the key is missing.
     */
    @SerializedName("wind_dir")
    String windDir;

    @SerializedName("pressure_mb")
    double pressureMb;

    @SerializedName("pressure_in")
    double pressureIn;

    @SerializedName("precip_mm")
    double precipMm;

    @SerializedName("precip_in")
    double precipIn;

    /**
     * Stored as an int, so the payload must carry a whole number for this key.
     */
    @SerializedName("humidity")
    int humidity;

    @SerializedName("cloud")
    int cloud;

    @SerializedName("feelslike_c")
    double feelslikeC;

    @SerializedName("feelslike_f")
    double feelslikeF;

    @SerializedName("dewpoint_c")
    double dewpointC;

    @SerializedName("dewpoint_f")
    double dewpointF;

    @SerializedName("vis_km")
    double visKm;

    /**
     * Chances are whole percentages as sent.
     */
    @SerializedName("chance_of_rain")
    int chanceOfRain;

    @SerializedName("chance_of_snow")
    int chanceOfSnow;

    @SerializedName("gust_mph")
    double gustMph;

    @SerializedName("gust_kph")
    double gustKph;

    @SerializedName("uv")
    double uv;

    public Hour() {
    }

    /**
     * Seconds held in an int: multiply by 1000L, not 1000, because for example 1700000000 * 1000
     * overflows int arithmetic.
     */
    public int getTimeEpoch() {
        return timeEpoch;
    }

    public String getTime() {
        return time;
    }

    public double getTempC() {
        return tempC;
    }

    public double getTempF() {
        return tempF;
    }

    /**
     * Returns the raw flag, so callers compare it with 1 rather than reading a boolean.
     */
    public int getIsDay() {
        return isDay;
    }

    /**
     * Returns null when the hour has no "condition" object, so check it before calling getCode.
     */
    public Condition getCondition() {
        return condition;
    }

    public double getWindMph() {
        return windMph;
    }

    public double getWindKph() {
        return windKph;
    }

    public String getWindDir() {
        return windDir;
    }

    public double getPressureMb() {
        return pressureMb;
    }

    public double getPressureIn() {
        return pressureIn;
    }

    public double getPrecipMm() {
        return precipMm;
    }

    public double getPrecipIn() {
        return precipIn;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getCloud() {
        return cloud;
    }

    public double getFeelslikeC() {
        return feelslikeC;
    }

    public double getFeelslikeF() {
        return feelslikeF;
    }

    public double getDewpointC() {
        return dewpointC;
    }

    public double getDewpointF() {
        return dewpointF;
    }

    public double getVisKm() {
        return visKm;
    }

    public int getChanceOfRain() {
        return chanceOfRain;
    }

    public int getChanceOfSnow() {
        return chanceOfSnow;
    }

    public double getGustMph() {
        return gustMph;
    }

    public double getGustKph() {
        return gustKph;
    }

    public double getUv() {
        return uv;
    }
}
