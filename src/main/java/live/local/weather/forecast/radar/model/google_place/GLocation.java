package live.local.weather.forecast.radar.model.google_place;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

/**
 * Unlike the forecast models, this is not Serializable. The longitude key is "lng", not "lon".
 */
@Keep
public class GLocation {
    /**
     * The point of a Google place geometry, filled from the JSON keys "lat" and "lng".
     */
    @SerializedName("lat")
    double lat;

    @SerializedName("lng")
    double lng;

    public GLocation() {
    }
}
