/*
 * Mutable holder of a count, a text label and a unit string; the constructor takes count first,
 * before text.
 */
package live.local.weather.forecast.radar.model;

public final class LabeledValue {
        public String text;
        public int count;
        public String unit;

        public LabeledValue() {
        }

        public LabeledValue(int count, String text, String unit) {
                this.text = text;
                this.count = count;
                this.unit = unit;
        }
}
