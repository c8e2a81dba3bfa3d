package scroll;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.weather.ui.WeatherFragment;

import live.local.weather.forecast.radar.MainActivity;

/**
 * Scrolling a forecast page down hides the main screen's top bar (buttons, title and dots) and
 * scrolling up shows it again; MainPageChangeListener shows it again on every page change.
 */
public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final WeatherFragment fragment;

    public ScrollChangeListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only a page inside MainActivity has the bar.
        if (!(fragment.activity instanceof MainActivity)) {
            return;
        }
        View contentLayout = ((MainActivity) fragment.activity).contentLayout;
        // With no content layout, scrolling changes nothing.
        if (contentLayout == null) {
            return;
        }
        // Equal positions leave the bar as it is; only the direction of the change matters.
        if (scrollY > oldScrollY) {
            contentLayout.setVisibility(View.GONE);
        } else if (scrollY < oldScrollY) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
