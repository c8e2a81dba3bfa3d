/*
 * Deferred work to be run later, chosen by mode. Mode 0 refreshes a stale weather page in the main
 * activity. Mode 1 tells a search result adapter its data changed. Other modes put the search
 * fragment's last query back into its input.
 */
package app.listeners;

import java.util.ArrayList;

import app.adapters.SearchResultAdapter;
import app.weather.ui.CitySearchFragment;
import app.weather.ui.WeatherFragment;
import live.local.weather.forecast.radar.MainActivity;

public final class PendingPageRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public PendingPageRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) obj;
                try {
                    // Reloads the weather page next to the search page if it is marked stale.
                    final int idx = activity.getHomePageIndex();
                    ArrayList vec = activity.pages;
                    // If the search page is at index 0, the last page is taken; otherwise page 0
                    // is taken. Example: with 4 pages and the search page at 0, this picks page 3.
                    final WeatherFragment wf = (WeatherFragment) vec.get(idx == 0 ? vec.size() - 1 : 0);
                    // Clearing the flag first stops a second run from fetching again for the same
                    // mark. Any failure, such as a page that is not a WeatherFragment, is caught.
                    if (wf.needsRefresh) {
                        wf.needsRefresh = false;
                        activity.weatherFetcher.fetchWeather(wf);
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            case 1:
                SearchResultAdapter adapter = (SearchResultAdapter) obj;
                adapter.notifyDataSetChanged();
                break;
            default:
                CitySearchFragment fragment = (CitySearchFragment) obj;
                // Restoring the text through setText notifies any text watchers attached to the
                // input.
                fragment.searchInput.setText(fragment.lastQuery);
                break;
        }
    }

}
