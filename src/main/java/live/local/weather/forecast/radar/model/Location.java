/*
 * Describes a place from a weather response (name, region, country, coordinates, time zone and
 * local time), filled by Gson through @SerializedName, plus a dbId field. Accessors only read and
 * write fields, except getLocaltimeEpoch, which rescales the stored value in place. toString
 * prints every field and shows the epoch as it is currently stored.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Location implements Serializable {

    public int dbId;

    @SerializedName("id")
    int id;

    @SerializedName("country")
    String country;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    @SerializedName("localtime")
    String localtime;

    /**
     * Held as a long so that a millisecond value fits, since that would overflow an int.
     */
    @SerializedName("localtime_epoch")
    long localtimeEpoch;

    @SerializedName("name")
    String name;

    @SerializedName("region")
    String region;

    @SerializedName("tz_id")
    String tzId;

    public Location() {
    }

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getLocaltime() {
        return localtime;
    }

    /**
     * Changes the field as well as returning it: 1234567890 has ten digits and becomes
     * 1234567890000, and later calls see thirteen digits and return it unchanged. The check counts
     * characters, so a minus sign counts toward the ten.
     */
    public long getLocaltimeEpoch() {
        // a 10-digit value is in seconds; convert it to milliseconds
        if (Long.toString(localtimeEpoch).length() == 10) {
            localtimeEpoch = localtimeEpoch * 1000;
        }
        return localtimeEpoch;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getTzId() {
        return tzId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocaltime(String localtime) {
        this.localtime = localtime;
    }

    public void setLocaltimeEpoch(long localtimeEpoch) {
        this.localtimeEpoch = localtimeEpoch;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTzId(String tzId) {
        this.tzId = tzId;
    }

    @Override
    public String toString() {
        // localtimeEpoch is printed raw, so it appears in seconds or milliseconds depending on
        // whether the getter ran first.
        return "Location{" +
                "id=" + id +
                ", dbId=" + dbId +
                ", lat=" + lat +
                ", lon=" + lon +
                ", localtime='" + localtime + '\'' +
                ", localtimeEpoch=" + localtimeEpoch +
                ", name='" + name + '\'' +
                ", region='" + region + '\'' +
                ", country='" + country + '\'' +
                ", tzId='" + tzId + '\'' +
                '}';
    }

    /**
     * Sets every field except dbId, which stays at 0 until it is assigned directly.
     */
    public Location(int id, String country, double lat, double lon, String localtime, long localtimeEpoch, String name, String region, String tzId) {
        this.id = id;
        this.country = country;
        this.lat = lat;
        this.lon = lon;
        this.localtime = localtime;
        this.localtimeEpoch = localtimeEpoch;
        this.name = name;
        this.region = region;
        this.tzId = tzId;
    }
}
