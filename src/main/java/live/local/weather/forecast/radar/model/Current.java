/*
 * Carries the current-conditions block of a weather response, filled by Gson from the JSON keys
 * named in @SerializedName, with most readings stored twice, once per unit system. Getters and
 * setters only read and write fields: no value is converted or checked, so each unit comes
 * straight from its own JSON key. Being Serializable lets a whole instance, with its nested
 * AirQuality and Condition, be passed or stored as one object, which works only if those nested
 * types are serializable too.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Current implements Serializable{

    /**
     * Nested objects stay null when their key is absent from the JSON, while the primitive fields
     * below fall back to zero.
     */
    @SerializedName("air_quality")
    AirQuality airQuality;

    @SerializedName("cloud")
    int cloud;

    @SerializedName("condition")
    Condition condition;

    /**
     * Celsius and Fahrenheit come from separate keys and neither getter derives one from the
     * other, so each unit is only as complete as the JSON that supplied it.
     */
    @SerializedName("feelslike_c")
    double feelslikeC;

    @SerializedName("feelslike_f")
    double feelslikeF;

    @SerializedName("gust_kph")
    double gustKph;

    @SerializedName("gust_mph")
    double gustMph;

    @SerializedName("humidity")
    int humidity;

    /**
     * A numeric flag rather than a boolean; a missing key reads as 0.
     */
    @SerializedName("is_day")
    int isDay;

    @SerializedName("last_updated")
    String lastUpdated;

    /**
     * Stored as an int, and unlike Location's epoch getter nothing here rescales it to
     * milliseconds.
     */
    @SerializedName("last_updated_epoch")
    int lastUpdatedEpoch;

    /**
     * Precipitation, pressure, visibility and wind come in unit pairs in the same way, each half
     * filled independently.
     */
    @SerializedName("precip_in")
    double precipIn;

    @SerializedName("precip_mm")
    double precipMm;

    @SerializedName("pressure_in")
    double pressureIn;

    @SerializedName("pressure_mb")
    double pressureMb;

    @SerializedName("temp_c")
    double tempC;

    @SerializedName("temp_f")
    double tempF;

    @SerializedName("uv")
    double uv;

    @SerializedName("vis_km")
    double visKm;

    @SerializedName("vis_miles")
    double visMiles;

    /**
     * Wind is given both as a degree number and as a direction string; neither is derived from the
     * other here.
     */
    @SerializedName("wind_degree")
    int windDegree;

    @SerializedName("wind_dir")
    String windDir;

    @SerializedName("wind_kph")
    double windKph;

    @SerializedName("wind_mph")
    double windMph;

    /**
     * Gson can build instances through this no-argument constructor, so fields start at Java
     * defaults and are then overwritten by whichever keys the JSON holds.
     */
    public Current() {
    }

    public AirQuality getAirQuality() {
        return airQuality;
    }

    public int getCloud() {
        return cloud;
    }

    public Condition getCondition() {
        return condition;
    }

    public double getFeelslikeC() {
        return feelslikeC;
    }

    public double getFeelslikeF() {
        return feelslikeF;
    }

    public double getGustKph() {
        return gustKph;
    }

    public double getGustMph() {
        return gustMph;
    }

    public int getHumidity() {
        return humidity;
    }

    /**
     * Returns the flag exactly as read, with no mapping to true or false.
     */
    public int getIsDay() {
        return isDay;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public int getLastUpdatedEpoch() {
        return lastUpdatedEpoch;
    }

    public double getPrecipIn() {
        return precipIn;
    }

    public double getPrecipMm() {
        return precipMm;
    }

    public double getPressureIn() {
        return pressureIn;
    }

    public double getPressureMb() {
        return pressureMb;
    }

    public double getTempC() {
        return tempC;
    }

    public double getTempF() {
        return tempF;
    }

    public double getUv() {
        return uv;
    }

    public double getVisKm() {
        return visKm;
    }

    public double getVisMiles() {
        return visMiles;
    }

    public int getWindDegree() {
        return windDegree;
    }

    public String getWindDir() {
        return windDir;
    }

    public double getWindKph() {
        return windKph;
    }

    public double getWindMph() {
        return windMph;
    }

    public void setAirQuality(AirQuality airQuality) {
        this.airQuality = airQuality;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setFeelslikeC(double feelslikeC) {
        this.feelslikeC = feelslikeC;
    }

    public void setFeelslikeF(double feelslikeF) {
        this.feelslikeF = feelslikeF;
    }

    public void setGustKph(double gustKph) {
        this.gustKph = gustKph;
    }

    public void setGustMph(double gustMph) {
        this.gustMph = gustMph;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setIsDay(int isDay) {
        this.isDay = isDay;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLastUpdatedEpoch(int lastUpdatedEpoch) {
        this.lastUpdatedEpoch = lastUpdatedEpoch;
    }

    public void setPrecipIn(double precipIn) {
        this.precipIn = precipIn;
    }

    public void setPrecipMm(double precipMm) {
        this.precipMm = precipMm;
    }

    public void setPressureIn(double pressureIn) {
        this.pressureIn = pressureIn;
    }

    public void setPressureMb(double pressureMb) {
        this.pressureMb = pressureMb;
    }

    public void setTempC(double tempC) {
        this.tempC = tempC;
    }

    public void setTempF(double tempF) {
        this.tempF = tempF;
    }

    public void setUv(double uv) {
        this.uv = uv;
    }

    public void setVisKm(double visKm) {
        this.visKm = visKm;
    }

    public void setVisMiles(double visMiles) {
        this.visMiles = visMiles;
    }

    public void setWindDegree(int windDegree) {
        this.windDegree = windDegree;
    }

    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    public void setWindKph(double windKph) {
        this.windKph = windKph;
    }

    public void setWindMph(double windMph) {
        this.windMph = windMph;
    }

    /**
     * Arguments are positional and many share the type double, so swapping two of them compiles
     * silently; their order follows the field declarations.
     */
    public Current(AirQuality airQuality, int cloud, Condition condition, double feelslikeC, double feelslikeF, double gustKph, double gustMph, int humidity, int isDay, String lastUpdated, int lastUpdatedEpoch, double precipIn, double precipMm, double pressureIn, double pressureMb, double tempC, double tempF, double uv, double visKm, double visMiles, int windDegree, String windDir, double windKph, double windMph) {
        this.airQuality = airQuality;
        this.cloud = cloud;
        this.condition = condition;
        this.feelslikeC = feelslikeC;
        this.feelslikeF = feelslikeF;
        this.gustKph = gustKph;
        this.gustMph = gustMph;
        this.humidity = humidity;
        this.isDay = isDay;
        this.lastUpdated = lastUpdated;
        this.lastUpdatedEpoch = lastUpdatedEpoch;
        this.precipIn = precipIn;
        this.precipMm = precipMm;
        this.pressureIn = pressureIn;
        this.pressureMb = pressureMb;
        this.tempC = tempC;
        this.tempF = tempF;
        this.uv = uv;
        this.visKm = visKm;
        this.visMiles = visMiles;
        this.windDegree = windDegree;
        this.windDir = windDir;
        this.windKph = windKph;
        this.windMph = windMph;
    }
}
