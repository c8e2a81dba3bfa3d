/*
 * Gson-mapped wrapper for the list of forecast days. The getter returns the stored list itself, so
 * callers share it and can change it, and it is null if the key is absent.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class Forecast implements Serializable {

    /**
     * One entry per forecast day, today first.
     */
    @SerializedName("forecastday")
    List<Forecastday> forecastday;

    public Forecast() {
    }

    public List<Forecastday> getForecastday() {
        return forecastday;
    }

    public Forecast(List<Forecastday> forecastday) {
        this.forecastday = forecastday;
    }
}
