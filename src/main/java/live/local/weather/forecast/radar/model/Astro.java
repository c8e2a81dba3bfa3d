package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sun and moon times for one forecast day, read by Gson. Missing text keys stay null and a missing
 * illumination stays 0.
 */
@Keep
public class Astro implements Serializable {

    /**
     * Rise and set times are local clock text such as "06:45 AM", as sent.
     */
    @SerializedName("sunrise")
    String sunrise;

    @SerializedName("sunset")
    String sunset;

    @SerializedName("moonrise")
    String moonrise;

    @SerializedName("moonset")
    String moonset;

    /**
     * The phase name, e.g. "Waxing Crescent".
     */
    @SerializedName("moon_phase")
    String moonPhase;

    /**
     * Lit share of the moon in percent.
     */
    @SerializedName("moon_illumination")
    int moonIllumination;

    public Astro() {
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public int getMoonIllumination() {
        return moonIllumination;
    }
}
