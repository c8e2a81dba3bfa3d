package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The whole forecast response: current weather, the forecast days and the place. Gson fills the
 * three payload fields; dbaseId stays 0 until it is set.
 */
@Keep
public class WeatherApiForecastData implements Serializable {

    /**
     * The key of the cached row in the weather table; it is not part of the payload and is set
     * directly.
     */
    public int dbaseId;

    @SerializedName("current")
    Current current;

    @SerializedName("forecast")
    Forecast forecast;

    @SerializedName("location")
    Location location;

    public WeatherApiForecastData() {
    }

    public Current getCurrent() {
        return current;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Replaces the parsed place, so the object can carry a Location other than the one in the
     * payload.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public WeatherApiForecastData(Current current, Forecast forecast, Location location) {
        this.current = current;
        this.forecast = forecast;
        this.location = location;
    }
}
