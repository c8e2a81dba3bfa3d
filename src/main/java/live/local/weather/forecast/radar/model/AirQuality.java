/*
 * Holds one set of air-quality readings that Gson fills from JSON by the key in each
 * @SerializedName, using the empty constructor and then writing the fields directly. Getters and
 * setters only read and write those fields and do no checks, so a key missing from the payload
 * leaves its value at 0. Serializable lets the whole object go into a Bundle or a stored blob.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class AirQuality implements Serializable {

    @SerializedName("co")
    double co;

    /**
     * The UK DEFRA band, a whole number from 1 to 10.
     */
    @SerializedName("gb-defra-index")
    int gbDefraIndex;

    @SerializedName("no2")
    double no2;

    @SerializedName("o3")
    double o3;

    @SerializedName("so2")
    double so2;

    @SerializedName("pm10")
    double pm10;

    /**
     * The JSON key differs from the field name, so the field can be renamed freely, but changing
     * the annotation breaks parsing.
     */
    @SerializedName("pm2_5")
    double pm25;

    public AirQuality() {
    }

    public double getCo() {
        return co;
    }

    public int getGbDefraIndex() {
        return gbDefraIndex;
    }

    public double getNo2() {
        return no2;
    }

    public double getO3() {
        return o3;
    }

    public double getSo2() {
        return so2;
    }

    public double getPm10() {
        return pm10;
    }

    public double getPm25() {
        return pm25;
    }

    public void setCo(double co) {
        this.co = co;
    }

    public void setGbDefraIndex(int gbDefraIndex) {
        this.gbDefraIndex = gbDefraIndex;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public void setO3(double o3) {
        this.o3 = o3;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }
}
