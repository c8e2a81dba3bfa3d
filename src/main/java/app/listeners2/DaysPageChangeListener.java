package app.listeners2;

import app.listeners.AppState;
import app.locale.LocaleUtils;

import androidx.viewpager.widget.ViewPager;

import live.local.weather.forecast.radar.activity.DaysDetailsActivity;

/**
 * Keeps the days list in sync with the selected pager page.
 */
public final class DaysPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final DaysDetailsActivity activity;

    public DaysPageChangeListener(DaysDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageSelected(int position) {
        // pages run in reverse order for right-to-left languages
        if(LocaleUtils.isRtlLanguage(AppState.context)) {
            // Maps a page to its list index from the far end, e.g. 7 day pages: page 0 becomes
            // index 6.
            position = activity.dayFragments.size() - 1 - position;
        }

        // A failure here is swallowed, so the recycler still scrolls and redraws.
        try {
            activity.dayAdapter.selectedPosition = position;
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        activity.daysRecycler.scrollToPosition(position);

        // Redraws every row so both the old and the new selection update.
        for (int i = 0; i < activity.dayAdapter.getItemCount(); i++) {
            try {
                activity.dayAdapter.notifyItemChanged(i);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
