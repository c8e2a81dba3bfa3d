package handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.locale.ForecastCallback;
import app.weather.ui.HourOffsetListener;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.fragment.AirQualityFragment;
import live.local.weather.forecast.radar.fragment.Weather24HoursFragment;

/**
 * A click handler whose job is picked by mode; target must be the type that mode's branch casts
 * to: 1 the main screen's right button (moves the pager to the search page), 2 the next-24-hours
 * card (opens the 72-hour screen at the current hour), 3 the air quality card (opens the air
 * quality screen).
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // mode and target must match; a mismatch throws ClassCastException on the first click.
        switch (mode) {
            case 1:
                MainActivity activity = (MainActivity) target;
                try {
                    activity.viewPager.setCurrentItem(activity.getHomePageIndex());
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            case 2:
                // The same path as tapping the first hour of the chart: offset 0 from the current
                // hour.
                new HourOffsetListener((Weather24HoursFragment) target).onResult(0);
                break;
            // Every mode other than 1 and 2 takes this branch, not only 3.
            default:
                FragmentActivity host = ((AirQualityFragment) target).activity;
                if (host instanceof ForecastCallback) {
                    ((ForecastCallback) host).onComplete();
                }
                break;
        }
    }
}
