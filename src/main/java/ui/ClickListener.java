package ui;

import android.view.View;

import live.local.weather.forecast.radar.activity.LocationActivity;

/**
 * A click handler whose job is picked by mode; target must be the type that mode's branch casts
 * to: 1 the location screen's locate button, which opens the search panel (the one panel no other
 * control shows).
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
        // Every mode takes this one branch, so target must be a LocationActivity whatever mode
        // holds; a different type throws ClassCastException on click.
        LocationActivity activity = (LocationActivity) target;
        activity.showPanel(activity.searchPanel);
    }
}
