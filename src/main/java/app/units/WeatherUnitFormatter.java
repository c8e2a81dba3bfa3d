package app.units;

import live.local.weather.forecast.radar.R;

/**
 * Unit conversions for the values the forecast gives in km/h and millibars, and the text and
 * arrow for the 16-point wind direction ("N", "NNE", ... "NNW").
 */
public final class WeatherUnitFormatter {
    /**
     * The 16 compass points in the order of the two tables below.
     */
    private static final String[] DIRECTIONS = {
            "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    /**
     * Shares its index with DIRECTIONS and DIRECTION_ICONS. Adding or reordering a point means
     * changing all three arrays together.
     */
    private static final int[] DIRECTION_STRINGS = {
            R.string.wind_dir_n, R.string.wind_dir_nne, R.string.wind_dir_ne, R.string.wind_dir_ene,
            R.string.wind_dir_e, R.string.wind_dir_ese, R.string.wind_dir_se, R.string.wind_dir_sse,
            R.string.wind_dir_s, R.string.wind_dir_ssw, R.string.wind_dir_sw, R.string.wind_dir_wsw,
            R.string.wind_dir_w, R.string.wind_dir_wnw, R.string.wind_dir_nw, R.string.wind_dir_nnw};
    private static final int[] DIRECTION_ICONS = {
            R.drawable.ic_wind_n, R.drawable.ic_wind_nne, R.drawable.ic_wind_ne, R.drawable.ic_wind_ene,
            R.drawable.ic_wind_e, R.drawable.ic_wind_ese, R.drawable.ic_wind_se, R.drawable.ic_wind_sse,
            R.drawable.ic_wind_s, R.drawable.ic_wind_ssw, R.drawable.ic_wind_sw, R.drawable.ic_wind_wsw,
            R.drawable.ic_wind_w, R.drawable.ic_wind_wnw, R.drawable.ic_wind_nw, R.drawable.ic_wind_nnw};

    private WeatherUnitFormatter() {
    }

    /**
     * km/h to m/s with one decimal, for example 13.0 gives 3.6.
     */
    public static double kphToMs(double kph) {
        // Math.round rounds half up: 13.0 / 3.6 = 3.611, times 10 is 36.11, which rounds to 36,
        // giving 3.6.
        return Math.round(kph / 3.6 * 10.0) / 10.0;
    }

    /**
     * Millibars to bar with three decimals, for example 1013.0 gives 1.013.
     */
    public static double toBar(double mb) {
        // Rounds to whole millibars first, so 1013.4 gives 1.013 and 1013.6 gives 1.014.
        return Math.round(mb) / 1000.0;
    }

    /**
     * Millibars to psi with two decimals, for example 1013.0 gives 14.69.
     */
    public static double toPsi(double mb) {
        // 1013 × 0.0145038 = 14.692, which rounds to 14.69.
        return Math.round(mb * 0.0145038 * 100.0) / 100.0;
    }

    /**
     * String resource naming the direction; an unknown code gives the north text.
     */
    public static int getWindDirectionRes(String windDir) {
        return DIRECTION_STRINGS[directionIndex(windDir)];
    }

    /**
     * Drawable resource of the arrow for the direction; an unknown code gives the north arrow.
     */
    public static int getWindDirectionIcon(String windDir) {
        return DIRECTION_ICONS[directionIndex(windDir)];
    }

    private static int directionIndex(String windDir) {
        for (int i = 0; i < DIRECTIONS.length; i++) {
            // Case is ignored, so "nne" matches. A null or unknown code finds nothing and returns
            // index 0, north.
            if (DIRECTIONS[i].equalsIgnoreCase(windDir)) {
                return i;
            }
        }
        return 0;
    }
}
