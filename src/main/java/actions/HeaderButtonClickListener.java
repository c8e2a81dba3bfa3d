package actions;

import android.view.View;

import androidx.core.view.GravityCompat;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;

/**
 * A click handler whose job is picked by mode; target must be the type that mode's branch casts
 * to: 1 the main screen's menu button (opens the drawer, the main menu), 2 the location screen's
 * close button (leaves the screen as back does).
 */
public final class HeaderButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public HeaderButtonClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1:
                MainActivity activity = (MainActivity) target;
                try {
                    activity.drawerLayout.openDrawer(GravityCompat.START);
                } catch (Exception e) {
                    // A failed open is not rethrown, so the tap simply leaves the drawer closed.
                    e.fillInStackTrace();
                }
                break;
            // Every mode other than 1 lands here, so target must then be a LocationActivity.
            default:
                ((LocationActivity) target).onBackPressed();
                break;
        }
    }
}
