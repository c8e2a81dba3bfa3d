/*
 * Handles a pull-to-refresh gesture by starting a new forecast fetch and posting
 * ShowRefreshRunnable on the swipe layout one second later; any exception along the way is printed
 * and swallowed.
 */
package app.weather.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.locale.SharedPrefs;

public final class WeatherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WeatherFragment fragment;

    public WeatherRefreshListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        WeatherFragment fragment = this.fragment;
        try {
            SharedPrefs.readString(fragment.requireContext(), "keyGpsLocationJson", "");
            fragment.fetchForecast();
            fragment.swipeRefresh.postDelayed(new ShowRefreshRunnable(fragment), 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
