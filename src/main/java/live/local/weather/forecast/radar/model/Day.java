package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Day implements Serializable {

    /**
     * Average humidity is a double here, while Current.humidity is an int. Keep that difference in
     * mind when the two are compared or formatted together.
     */
    @V4.b_2("avghumidity")
    double avghumidity;

    @V4.b_2("avgtemp_c")
    double avgtempC;

    @V4.b_2("avgtemp_f")
    double avgtempF;

    @V4.b_2("avgvis_km")
    double avgvisKm;

    @V4.b_2("avgvis_miles")
    double avgvisMiles;

    /**
     * This can be null if the payload leaves out the nested condition object.
     */
    @V4.b_2("condition")
    Condition condition;

    /**
     * The chance values are whole numbers as sent. A missing key leaves the field at 0, the same
     * as an actual chance of 0.
     */
    @V4.b_2("daily_chance_of_rain")
    int dailyChanceOfRain;

    @V4.b_2("daily_chance_of_snow")
    int dailyChanceOfSnow;

    /**
     * The will-it-rain and will-it-snow fields are int flags, not booleans, and should be compared
     * numerically.
     */
    @V4.b_2("daily_will_it_rain")
    int dailyWillItRain;

    @V4.b_2("daily_will_it_snow")
    int dailyWillItSnow;

    /**
     * The min and max values are stored in both units exactly as received. Nothing checks that
     * mintemp is at or below maxtemp.
     */
    @V4.b_2("maxtemp_c")
    double maxtempC;

    @V4.b_2("maxtemp_f")
    double maxtempF;

    @V4.b_2("maxwind_kph")
    double maxwindKph;

    @V4.b_2("maxwind_mph")
    double maxwindMph;

    @V4.b_2("mintemp_c")
    double mintempC;

    @V4.b_2("mintemp_f")
    double mintempF;

    /**
     * Total precipitation is kept in both inches and millimetres. The two values are independent
     * and are not cross-checked.
     */
    @V4.b_2("totalprecip_in")
    double totalprecipIn;

    @V4.b_2("totalprecip_mm")
    double totalprecipMm;

    @V4.b_2("uv")
    double uv;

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
     * The argument order follows the field order. It is a long run of doubles, so a swapped pair
     * would not be caught at compile time.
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
