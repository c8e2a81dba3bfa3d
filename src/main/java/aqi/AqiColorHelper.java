package aqi;

import android.content.Context;

import androidx.core.content.ContextCompat;

import live.local.weather.forecast.radar.R;

/**
 * Colour of the air quality band an index falls in: good up to 50, moderate up to 100, unhealthy
 * for sensitive groups up to 150, unhealthy up to 200, very unhealthy up to 300, hazardous above.
 */
public final class AqiColorHelper {
    private AqiColorHelper() {
    }

    public static int colorFor(Context context, int aqi) {
        int colorRes;
        // Bounds are inclusive and checked from the lowest up: 50 is good, 51 moderate, 300 very
        // unhealthy, 301 hazardous. Negative values count as good.
        if (aqi <= 50) {
            colorRes = R.color.aqi_good;
        } else if (aqi <= 100) {
            colorRes = R.color.aqi_moderate;
        } else if (aqi <= 150) {
            colorRes = R.color.aqi_unhealthy_sensitive;
        } else if (aqi <= 200) {
            colorRes = R.color.aqi_unhealthy;
        } else if (aqi <= 300) {
            colorRes = R.color.aqi_very_unhealthy;
        } else {
            colorRes = R.color.aqi_hazardous;
        }
        return ContextCompat.getColor(context, colorRes);
    }
}
