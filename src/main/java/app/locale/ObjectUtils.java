/*
 * Holds two helpers: a null check that throws NullPointerException with the given message, and
 * locationKey, which builds a "lat,lon" key. A Location and a forecast that wraps the same
 * location get equal keys.
 */
package app.locale;

import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class ObjectUtils {

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
    public static String locationKey(Object object) {
        if (object instanceof Location) {
            Location location = (Location) object;
            return location.getLat() + "," + location.getLon();
        } else

            if (object instanceof WeatherApiForecastData) {
                WeatherApiForecastData weatherApiForecastData = (WeatherApiForecastData) object;
                return weatherApiForecastData.getLocation().getLat() + "," + weatherApiForecastData.getLocation().getLon();
            }
        // Any other type, and null (for which instanceof is false), gives "0".
        return "0";
    }
}
