package ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.locale.SharedPrefs;
import app.weather.ui.WeatherFragment;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;

/**
 * A click handler whose job is picked by index; target must be the type that index's branch casts
 * to: 1 the drawer's share row, 2 the first tab of the widget and notification settings, 3 the
 * dismissing button of a location dialog, 4 the once-shown pro offer on a forecast page.
 */
public final class ClickListenerWithIndex implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ClickListenerWithIndex(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 1 to 3 have their own branch; 4 and any other index fall to the default branch,
        // so target must then be a WeatherFragment.
        switch (index) {
            case 1:
                MainActivity activity = (MainActivity) target;
                activity.closeDrawer();
                // The drawer is closed before share is given the clicked view.
                activity.share(view);
                break;
            case 2:
                WidgetNotifIconsSettingsActivity settings = (WidgetNotifIconsSettingsActivity) target;
                try {
                    // A failure to move the pager is swallowed, and the click then leaves the page
                    // as it was.
                    settings.viewPager.setCurrentItem(WidgetNotifIconsSettingsActivity.INITIAL_PAGE);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            case 3:
                ((DialogFragment) target).dismiss();
                break;
            default:
                WeatherFragment fragment = (WeatherFragment) target;
                // The offer is shown once: it is hidden and its flag cleared before the subscribe
                // screen opens.
                SharedPrefs.writeBoolean(fragment.activity, Boolean.FALSE, "proOnce");
                fragment.proBannerLayout.setVisibility(View.GONE);
                try {
                    // If the subscribe screen cannot start, the offer stays hidden and its flag
                    // stays cleared, so it is not offered again.
                    fragment.startActivity(new Intent(fragment.activity, SubscribeActivity.class));
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
        }
    }
}
