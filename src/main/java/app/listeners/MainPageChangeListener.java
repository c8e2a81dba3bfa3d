/*
 * Keeps the main activity's pager in step with page changes. When a drag starts on the city search
 * page, it empties the search box and hides the keyboard. When a page is selected, it resets a
 * weather page's scroll and fetches fresh weather if the page is stale, due or uncached. It also
 * toggles the content layout and navigation bar for the search page, runs the begin and indicator
 * setup for weather pages, and pauses every background video except the current page's, which it
 * starts.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.locale.TimeFormatter;
import app.weather.ui.CitySearchFragment;
import app.weather.ui.WeatherFragment;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;

public final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    // Clears the search page when the user starts dragging away from it.
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Only the start of a drag matters; settling and idle states are ignored. Nothing happens
        // unless the drag begins on the search page.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            MainActivity activity1 = activity;
            if (activity1.viewPager.getCurrentItem() == activity1.getHomePageIndex()) {
                try {
                    // The page at the home index is cast to the search fragment. A wrong type or a
                    // missing view is caught, and the drag goes on unchanged.
                    final CitySearchFragment listPageFragment =
                            (CitySearchFragment) activity1.pages.get(activity1.getHomePageIndex());
                    final String defText = "";
                    listPageFragment.searchInput.setText(defText);
                    // Flag 0 hides the keyboard with no extra conditions.
                    listPageFragment.inputMethodManager.hideSoftInputFromWindow(
                            listPageFragment.searchInput.getWindowToken(), 0
                    );
                    new CitySearchFragment().setArguments(new Bundle());
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            }
        }
    }

    // Refreshes the selected weather page and plays only its background video.
    @Override
    public final void onPageSelected(int position) {
        MainActivity activity1 = activity;
        try {
            // An empty page list, or the search page, skips the refresh block, because only
            // WeatherFragment pages are cast and fetched.
            if (!activity1.pages.isEmpty()
                    && !MainActivity.isListPage(activity1, position)) {
                final WeatherFragment wf = (WeatherFragment) activity1.pages.get(position);
                final NestedScrollView scrollView = wf.requireView().findViewById(R.id.home_root_layout);
                // Each newly selected weather page starts scrolled to the top.
                scrollView.scrollTo(0, 0);
                // The flag is cleared before the fetch, so a later selection does not fetch again
                // for the same mark.
                if (wf.needsRefresh) {
                    wf.needsRefresh = false;
                    activity1.weatherFetcher.fetchWeather(wf);
                }
                boolean timeToUpdate = TimeFormatter.isUpdateDue(
                        wf.location, activity1.getApplicationContext()
                );
                boolean hasWeatherData = AppState.locationWeathers.containsKey(wf.locationKey);

                // A fetch runs when the update interval for this location has passed, or when the
                // shared location-weather map holds nothing under the page's key.
                if (timeToUpdate || !hasWeatherData) {
                    activity1.weatherFetcher.fetchWeather(wf);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // The content layout is first made visible for any page, then hidden again only for the
        // search page. So it is never left hidden on a weather page.
        if (activity1.contentLayout != null
                && activity1.contentLayout.getVisibility() == View.GONE) {
            activity1.contentLayout.setVisibility(View.VISIBLE);
        }
        if (MainActivity.isListPage(activity1, position)) {
            if (activity1.contentLayout != null) {
                activity1.contentLayout.setVisibility(View.GONE);
                // The navigation bar gets a fixed colour while the search page shows.
                activity1.getWindow().setNavigationBarColor(-14516815);//0xFF227DB1
            }
        } else {
            activity1.onBegin();
            activity1.setupPageIndicator();
        }
        // The loop skips the search page index and compares every other page with the pager's
        // current item, so at most one of these videos plays. A page whose player is null is left
        // alone, and a failure affects only that page.
        for (int i = 0; i < activity1.pages.size(); i++) {
            try {
                if (i != activity1.getHomePageIndex()) {
                    final WeatherFragment fragment = (WeatherFragment) activity1.pages.get(i);
                    if (i != activity1.viewPager.getCurrentItem()
                            && fragment.videoLayout.getMediaPlayer() != null) {
                        fragment.videoLayout.getMediaPlayer().pause();
                    } else if (i == activity1.viewPager.getCurrentItem()
                            && fragment.videoLayout.getMediaPlayer() != null) {
                        fragment.videoLayout.getMediaPlayer().start();
                    }
                }

            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }


    }
}
