package app.weather.ui;

/**
 * Posted with a delay so the refresh spinner shows while the forecast request is running.
 */
public final class ShowRefreshRunnable implements Runnable {
    public final WeatherFragment fragment;

    public ShowRefreshRunnable(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // WeatherFragment's forecast callbacks turn the spinner off again (DelayedAction 1).
        this.fragment.swipeRefresh.setRefreshing(true);
    }
}
