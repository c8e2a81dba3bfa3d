/*
 * Receives an hour offset and passes the fragment's forecast data to the host activity if it
 * implements ForecastCallback. The hour sent is TimeFormatter.getForecastHour of that data plus
 * the offset, so 14 plus 3 gives 17.
 */
package app.weather.ui;

import androidx.fragment.app.FragmentActivity;

import app.locale.ForecastCallback;
import app.locale.ResultCallback;
import app.locale.TimeFormatter;

import live.local.weather.forecast.radar.fragment.Weather24HoursFragment;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public final class HourOffsetListener implements ResultCallback {
        public final Weather24HoursFragment fragment;

        public HourOffsetListener(Weather24HoursFragment fragment) {
        this.fragment = fragment;
    }

        @Override
        public final void onResult(int hourOffset) {
        Weather24HoursFragment fragment = this.fragment;
        FragmentActivity activity = fragment.activity;
        // A detached fragment, or a host that does not implement ForecastCallback, makes this a
        // no-op.
        if (activity != null) {
            if (activity instanceof ForecastCallback) {
                ForecastCallback callback = (ForecastCallback) activity;
                WeatherApiForecastData forecastData = fragment.forecastData;
                callback.onForecastLoaded(forecastData, TimeFormatter.getForecastHour(forecastData) + hourOffset);
            }
        }
    }
}
