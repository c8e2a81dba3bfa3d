/*
 * Maps a tap on a navigation drawer row to a destination in the main activity. Row 0 opens the
 * location screen, and every other row selects a pager page. The drawer closes in all cases.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.locale.LocaleUtils;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;

public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    public final  MainActivity activity;

    public DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, final View view, int position, long id) {
        MainActivity activity1 = activity;
        if (position == 0) {
            activity1.startActivity(new Intent(activity1, LocationActivity.class));
        } else {
            // Example with 5 pages: row 1 selects page 0 left-to-right, or page 4 (5 - 1)
            // right-to-left. Row 3 selects page 2 either way.
            try {
                // Out-of-range positions are ignored, and the drawer still closes.
                // Right-to-left languages show the pages in reverse, with the search page first.
                activity1.viewPager.setCurrentItem(LocaleUtils.isRtlLanguage(activity1) ? activity1.pages.size() - position : position - 1);
            } catch (Exception ignored) {
            }
        }
        // This sits outside the try, so it runs after the location screen launch and after a
        // failed page change alike.
        activity.closeDrawer();
    }
}
