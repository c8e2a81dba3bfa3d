/*
 * Routes a click by mode. Mode 0 closes the main activity's drawer and then starts its contact
 * action with the clicked view. Any other mode moves the widget, notification and icons settings
 * pager to its third page.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;

public final class ContactClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public ContactClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        AppCompatActivity target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.closeDrawer();
                activity.contactUs(v);
                break;
            default:
                WidgetNotifIconsSettingsActivity settingsActivity = (WidgetNotifIconsSettingsActivity) target;
                try {
                    // Index 2 is the third tab. A failure from the pager is caught, so the click
                    // then does nothing.
                    settingsActivity.viewPager.setCurrentItem(2);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
        }
    }
}
