/*
 * Immutable pair of a string key and a boxed Double value, which may be null.
 */
package live.local.weather.forecast.radar.model;

public final class KeyedDouble {
    public final String key;
    public final Double value;

    public KeyedDouble(String key, Double value) {
        this.key = key;
        this.value = value;
    }
}
