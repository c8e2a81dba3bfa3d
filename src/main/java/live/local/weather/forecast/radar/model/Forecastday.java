package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class Forecastday implements Serializable {

    /**
     * Seconds since the epoch; callers multiply by 1000L for millisecond time APIs.
     */
    @SerializedName("date_epoch")
    int dateEpoch;

    @SerializedName("day")
    Day day;

    @SerializedName("astro")
    Astro astro;

    /**
     * The 24 hours of the day, midnight first.
     */
    @SerializedName("hour")
    List<Hour> hour;

    public Forecastday() {
    }

    /**
     * Multiplying by 1000L keeps the product a long. For example, 1700000000 * 1000 in int
     * arithmetic would overflow.
     */
    public int getDateEpoch() {
        return dateEpoch;
    }

    public Day getDay() {
        return day;
    }

    public Astro getAstro() {
        return astro;
    }

    public List<Hour> getHour() {
        return hour;
    }
}
