package app.listeners2;

import app.listeners.AppState;
import app.locale.LanguageHelper;

import androidx.viewpager.widget.ViewPager;

import live.local.weather.forecast.radar.activity.DaysDetailsActivity;

/**
 * Keeps the days list in sync with the selected pager page.
 */
public final class DaysPageChangeListener extends ViewPager.l_2 {

    public final DaysDetailsActivity activity;

    public DaysPageChangeListener(DaysDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void b(int position) {
        // pages run in reverse order for right-to-left languages
        if(LanguageHelper.isRtlLanguage(AppState.context)) {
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

        activity.daysRecycler.d0(position);

        // Redraws the first LIMIT_DAYS_FORECAST rows so both the old and the new selection update.
        // Rows past the adapter's end fail quietly.
        for (int i = 0; i < AppState.LIMIT_DAYS_FORECAST; i++) {
            try {
                activity.dayAdapter.notifyItemChanged(i);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
