package app.weather.ui;

import androidx.fragment.app.FragmentActivity;

import app.locale.ForecastCallback;
import app.locale.ResultCallback;

import live.local.weather.forecast.radar.fragment.WeekWeatherFragment;

/**
 * Forwards a tapped day of the week card to the host, which opens the day details at that day.
 */
public final class WeekAdapterListener implements ResultCallback {
    public final WeekWeatherFragment fragment;

    public WeekAdapterListener(WeekWeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int position) {
        // The tapped row's adapter position is passed on unchanged, so row 0 opens the first day
        // of the card.
        FragmentActivity activity = fragment.activity;
        // Nothing is sent unless the host activity implements ForecastCallback.
        if (activity instanceof ForecastCallback) {
            ((ForecastCallback) activity).onProgress(position);
        }
    }
}
