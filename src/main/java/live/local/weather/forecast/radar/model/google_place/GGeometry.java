/*
 * Holds the "location" object nested under geometry, so a parsed reply reaches its coordinates
 * through GAddress, then GGeometry, then GLocation; the no-argument constructor is available for
 * Gson.
 */
package live.local.weather.forecast.radar.model.google_place;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class GGeometry {
    @SerializedName("location")
    GLocation gLocation;

    public GGeometry() {
    }

    public GLocation getgLocation() {
        return gLocation;
    }

    public void setgLocation(GLocation gLocation) {
        this.gLocation = gLocation;
    }

    public GGeometry(GLocation gLocation) {
        this.gLocation = gLocation;
    }
}
