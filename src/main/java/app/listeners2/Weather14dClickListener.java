/*
 * Serves two back-style clicks, chosen by kind. Kind 0 closes the 14-day forecast screen as if
 * Back were pressed. Any other kind calls onFinish on the details fragment's host activity through
 * ForecastCallback, when the host implements it.
 */
package app.listeners2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.locale.ForecastCallback;
import live.local.weather.forecast.radar.activity.Weather_14d_Activity;
import live.local.weather.forecast.radar.fragment.WeatherDayDetailsFragment;

public final class Weather14dClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public Weather14dClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object i = target;

        switch (kind) {
            case 0:
            {
                int smoothScrollRecyclerViewTo = Weather_14d_Activity.DEFAULT_INDEX;
                ((Weather_14d_Activity) i).onBackPressed();
                return;
            }
            default:
            {
                FragmentActivity activity = ((WeatherDayDetailsFragment) i).activity;
                // The double negation means the call happens only when the host is non-null and is
                // a ForecastCallback.
                if (!(activity == null || !(activity instanceof ForecastCallback))) {
                    (( ForecastCallback) activity).onFinish();
                }
                return;
            }
        }
    }
    }
