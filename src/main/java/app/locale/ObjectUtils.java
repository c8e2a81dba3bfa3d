package app.locale;

import android.os.SystemClock;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class ObjectUtils implements m2.a_2 {

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
    /**
     * Key "lat,lon" for a Location or forecast data, so both map to the same entry; any other
     * object gives "0".
     */
    public static String locationKey(Object object) {
        if (object instanceof Location) {
            Location location = (Location) object;
            return location.getLat() + "," + location.getLon();
        } else

            if (object instanceof WeatherApiForecastData) {
                WeatherApiForecastData weatherApiForecastData = (WeatherApiForecastData) object;
                return weatherApiForecastData.getLocation().getLat() + "," + weatherApiForecastData.getLocation().getLon();
            }
        return "0";
    }
    // Milliseconds since boot
    @Override
    public long a() {
        return SystemClock.elapsedRealtime();
    }
    public static HashSet hashSetOf(Object... objArr) {
        HashSet set = new HashSet<>(x5.s_2.i(objArr.length));
        x5.e_2.r(objArr, set);
        return set;
    }
    /**
     * Any method other than GET and HEAD may carry a body; comparison is case-sensitive and a null
     * method throws.
     */
    public static final boolean allowsRequestBody(String str) {
        return !str.equals("GET") && !str.equals("HEAD");
    }

    // Empty, singleton or insertion-ordered set of the given elements
    public static Set setOf(Object... objArr) {
        Set set;
        if (objArr.length > 0) {
            switch (objArr.length) {
                // Unreachable, since the outer check ensures at least one element.
                case 0:
                    set = x5.p_2.j;
                    break;
                case 1:
                    set = Collections.singleton(objArr[0]);
                    break;
                default:
                    LinkedHashSet linkedSet = new LinkedHashSet<>(x5.s_2.i(objArr.length));
                    set = linkedSet;
                    x5.e_2.r(objArr, linkedSet);
                    break;
            }
        } else set = x5.p_2.j;
        return set;
    }


}
