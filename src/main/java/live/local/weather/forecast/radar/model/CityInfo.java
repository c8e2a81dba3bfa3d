/*
 * Holds one place result read from JSON by Gson, keeping latitude, longitude, a type and a display
 * name, all as strings. @Keep and the @SerializedName keys keep the fields that Gson fills by
 * reflection intact when the app is shrunk.
 */
package live.local.weather.forecast.radar.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CityInfo implements Serializable {
        @SerializedName("lat")
        String lat;

        @SerializedName("lon")
        String lon;

        @SerializedName("type")
        String type;

        /**
         * getName and setName read and write this field, so the JSON key display_name and the
         * accessor name differ.
         */
        @SerializedName("display_name")
        String display_name;

        public CityInfo() {
        }

        public String getLat() {
                return lat;
        }

        public String getLon() {
                return lon;
        }

        public String getName() {return display_name;}

        public String getType() {return type;}

        public void setLat(String lat) {
                this.lat = lat;
        }

        public void setLon(String lon) {
                this.lon = lon;
        }

        public void setName(String display_name) {this.display_name = display_name;}

        public void setType(String type) {this.type = type;}

        /**
         * Arguments are positional strings, so swapping lat and lon still compiles; name fills
         * display_name.
         */
        public CityInfo(String lat, String lon, String type, String name) {
                this.lat = lat;
                this.lon = lon;
                this.type = type;
                this.display_name = name;
        }
}
