/*
 * Holds one day's summary from a forecast response: averages, extremes, totals and chances of rain
 * and snow, plus a nested Condition, all filled by Gson from the @SerializedName keys. Most
 * quantities appear in two units that are read separately rather than converted, and the accessors
 * do nothing beyond reading and writing fields. Being Serializable lets a whole day be passed or
 * stored together with its Condition.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Day implements Serializable {

    /**
     * A double here, while Current keeps humidity as an int, so code handling both must not assume
     * one type.
     */
    @SerializedName("avghumidity")
    double avghumidity;

    @SerializedName("avgtemp_c")
    double avgtempC;

    @SerializedName("avgtemp_f")
    double avgtempF;

    @SerializedName("avgvis_km")
    double avgvisKm;

    @SerializedName("avgvis_miles")
    double avgvisMiles;

    /**
     * Stays null when the condition key is missing, so callers of getCondition must handle null.
     */
    @SerializedName("condition")
    Condition condition;

    /**
     * Chance values are integers taken as given; nothing here bounds them to a range.
     */
    @SerializedName("daily_chance_of_rain")
    int dailyChanceOfRain;

    @SerializedName("daily_chance_of_snow")
    int dailyChanceOfSnow;

    /**
     * The will-it-rain and will-it-snow values are numeric flags, separate from the chance fields,
     * and a missing key leaves them at 0.
     */
    @SerializedName("daily_will_it_rain")
    int dailyWillItRain;

    @SerializedName("daily_will_it_snow")
    int dailyWillItSnow;

    /**
     * Maximum and minimum temperatures come in both scales, and nothing checks that the minimum is
     * at or below the maximum.
     */
    @SerializedName("maxtemp_c")
    double maxtempC;

    @SerializedName("maxtemp_f")
    double maxtempF;

    @SerializedName("maxwind_kph")
    double maxwindKph;

    @SerializedName("maxwind_mph")
    double maxwindMph;

    @SerializedName("mintemp_c")
    double mintempC;

    @SerializedName("mintemp_f")
    double mintempF;

    /**
     * Totals are stored per unit, so the inch and millimetre figures can disagree if the JSON
     * does.
     */
    @SerializedName("totalprecip_in")
    double totalprecipIn;

    @SerializedName("totalprecip_mm")
    double totalprecipMm;

    @SerializedName("uv")
    double uv;

    /**
     * Gson can use this constructor; any key absent from the JSON leaves its numeric field at 0,
     * which cannot be told apart from a real zero reading.
     */
    public Day() {
    }

    public double getAvghumidity() {
        return avghumidity;
    }

    public double getAvgtempC() {
        return avgtempC;
    }

    public double getAvgtempF() {
        return avgtempF;
    }

    public double getAvgvisKm() {
        return avgvisKm;
    }

    public double getAvgvisMiles() {
        return avgvisMiles;
    }

    public Condition getCondition() {
        return condition;
    }

    public int getDailyChanceOfRain() {
        return dailyChanceOfRain;
    }

    public int getDailyChanceOfSnow() {
        return dailyChanceOfSnow;
    }

    /**
     * Returns the flag as an int, not a boolean.
     */
    public int getDailyWillItRain() {
        return dailyWillItRain;
    }

    public int getDailyWillItSnow() {
        return dailyWillItSnow;
    }

    public double getMaxtempC() {
        return maxtempC;
    }

    public double getMaxtempF() {
        return maxtempF;
    }

    public double getMaxwindKph() {
        return maxwindKph;
    }

    public double getMaxwindMph() {
        return maxwindMph;
    }

    public double getMintempC() {
        return mintempC;
    }

    public double getMintempF() {
        return mintempF;
    }

    public double getTotalprecipIn() {
        return totalprecipIn;
    }

    public double getTotalprecipMm() {
        return totalprecipMm;
    }

    public double getUv() {
        return uv;
    }

    public void setAvghumidity(double avghumidity) {
        this.avghumidity = avghumidity;
    }

    public void setAvgtempC(double avgtempC) {
        this.avgtempC = avgtempC;
    }

    public void setAvgtempF(double avgtempF) {
        this.avgtempF = avgtempF;
    }

    public void setAvgvisKm(double avgvisKm) {
        this.avgvisKm = avgvisKm;
    }

    public void setAvgvisMiles(double avgvisMiles) {
        this.avgvisMiles = avgvisMiles;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setDailyChanceOfRain(int dailyChanceOfRain) {
        this.dailyChanceOfRain = dailyChanceOfRain;
    }

    public void setDailyChanceOfSnow(int dailyChanceOfSnow) {
        this.dailyChanceOfSnow = dailyChanceOfSnow;
    }

    public void setDailyWillItRain(int dailyWillItRain) {
        this.dailyWillItRain = dailyWillItRain;
    }

    public void setDailyWillItSnow(int dailyWillItSnow) {
        this.dailyWillItSnow = dailyWillItSnow;
    }

    public void setMaxtempC(double maxtempC) {
        this.maxtempC = maxtempC;
    }

    public void setMaxtempF(double maxtempF) {
        this.maxtempF = maxtempF;
    }

    public void setMaxwindKph(double maxwindKph) {
        this.maxwindKph = maxwindKph;
    }

    public void setMaxwindMph(double maxwindMph) {
        this.maxwindMph = maxwindMph;
    }

    public void setMintempC(double mintempC) {
        this.mintempC = mintempC;
    }

    public void setMintempF(double mintempF) {
        this.mintempF = mintempF;
    }

    public void setTotalprecipIn(double totalprecipIn) {
        this.totalprecipIn = totalprecipIn;
    }

    public void setTotalprecipMm(double totalprecipMm) {
        this.totalprecipMm = totalprecipMm;
    }

    public void setUv(double uv) {
        this.uv = uv;
    }

    /**
     * Takes nineteen positional arguments in field order; mixing up two doubles, such as maxtempC
     * and mintempC, still compiles.
     */
    public Day(double avghumidity, double avgtempC, double avgtempF, double avgvisKm, double avgvisMiles, Condition condition, int dailyChanceOfRain, int dailyChanceOfSnow, int dailyWillItRain, int dailyWillItSnow, double maxtempC, double maxtempF, double maxwindKph, double maxwindMph, double mintempC, double mintempF, double totalprecipIn, double totalprecipMm, double uv) {
        this.avghumidity = avghumidity;
        this.avgtempC = avgtempC;
        this.avgtempF = avgtempF;
        this.avgvisKm = avgvisKm;
        this.avgvisMiles = avgvisMiles;
        this.condition = condition;
        this.dailyChanceOfRain = dailyChanceOfRain;
        this.dailyChanceOfSnow = dailyChanceOfSnow;
        this.dailyWillItRain = dailyWillItRain;
        this.dailyWillItSnow = dailyWillItSnow;
        this.maxtempC = maxtempC;
        this.maxtempF = maxtempF;
        this.maxwindKph = maxwindKph;
        this.maxwindMph = maxwindMph;
        this.mintempC = mintempC;
        this.mintempF = mintempF;
        this.totalprecipIn = totalprecipIn;
        this.totalprecipMm = totalprecipMm;
        this.uv = uv;
    }
}
