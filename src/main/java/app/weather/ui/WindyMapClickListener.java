/*
 * On click, builds a Windy temperature map URL from the radar fragment's location and passes it to
 * the host activity through ForecastCallback.onError. With latitude 51.5 and longitude -0.12, the
 * string ends in "temp,51.5,-0.12,8".
 */
package app.weather.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.locale.ForecastCallback;

import live.local.weather.forecast.radar.fragment.RadarFragment;

public final class WindyMapClickListener implements View.OnClickListener {
        public final RadarFragment radarFragment;

        public WindyMapClickListener(RadarFragment radarFragment) {
        this.radarFragment = radarFragment;
    }

        @Override
        public final void onClick(View view) {
        RadarFragment fragment = this.radarFragment;
        FragmentActivity activity = fragment.activity;
        // The local is set to null when the host does not implement ForecastCallback, so the cast
        // below runs only for a host that does.
        if (activity == null || !(activity instanceof ForecastCallback)) {
            activity = null;
        }
        if (activity != null) {
            String url = "https://www.windy.com/?temp," + fragment.location.getLat() + ',' + fragment.location.getLon() + ",8";
            ((ForecastCallback) fragment.activity).onError(url);
        }

    }
}
