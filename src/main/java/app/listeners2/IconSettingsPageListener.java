/*
 * Tells the widget and notification icons settings screen to refresh its tab states whenever the
 * pager selects a page. The page index itself is ignored.
 */
package app.listeners2;

import androidx.viewpager.widget.ViewPager;

import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;

public final class IconSettingsPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final WidgetNotifIconsSettingsActivity activity;

    public IconSettingsPageListener(WidgetNotifIconsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int i) {
        activity.updateTabStates();
    }
}
