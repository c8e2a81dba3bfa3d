/*
 * Switches the sun and moon panels of a SunAndMoonFragment from a toggle. Checked shows the sun
 * container and removes the moon container from layout; unchecked does the reverse, so one panel
 * is visible at a time.
 */
package app.weather.ui;

import android.view.View;
import android.widget.CompoundButton;

import live.local.weather.forecast.radar.fragment.SunAndMoonFragment;

public final class SunMoonToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SunAndMoonFragment fragment;

    public SunMoonToggleListener(SunAndMoonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SunAndMoonFragment fragment = this.fragment;
        // If the fragment's containers are not bound yet, the resulting exception is printed and
        // nothing changes.
        try {
            if (isChecked) {
                fragment.sunContainer.setVisibility(View.VISIBLE);
                fragment.moonContainer.setVisibility(View.GONE);
            } else {
                fragment.sunContainer.setVisibility(View.GONE);
                fragment.moonContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
