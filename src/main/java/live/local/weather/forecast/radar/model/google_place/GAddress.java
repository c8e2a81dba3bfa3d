/*
 * Gson maps the reply's "geometry" object onto gGeometry, and @Keep stops code shrinking from
 * removing this class, which Gson fills by reflection.
 */
package live.local.weather.forecast.radar.model.google_place;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class GAddress {
    @SerializedName("geometry")
    GGeometry gGeometry;

    public GAddress() {
    }

    public GGeometry getgGeometry() {
        return gGeometry;
    }

    public void setgGeometry(GGeometry gGeometry) {
        this.gGeometry = gGeometry;
    }

    public GAddress(GGeometry gGeometry) {
        this.gGeometry = gGeometry;
    }
}
