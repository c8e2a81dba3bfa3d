/*
 * Runs one of five deferred actions, chosen by the integer action code and usually posted to run
 * later. target is cast to whatever type that code needs, so each caller must pair a code with the
 * matching object.
 */
package dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import app.locale.ServiceStarter;
import app.weather.ui.WeatherFragment;
import live.local.weather.forecast.radar.MainActivity;

import app.widget.WidgetUpdater;

public final class DelayedAction implements Runnable {
    public final int action;
    public final Object target;

    public DelayedAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Code 0 needs an InputMethodManager as target. Focus is requested first because the
            // keyboard attaches to the focused field.
            case 0:
                {
                    SearchDialogFragment.searchField.requestFocus();
                    AutoCompleteTextView searchField = SearchDialogFragment.searchField;
                    ((InputMethodManager) this.target).showSoftInput(searchField, 0);
                    return;
                }
            // Code 1 hides the pull-to-refresh spinner of a WeatherFragment target.
            case 1:
                ((WeatherFragment) this.target).swipeRefresh.setRefreshing(false);
                return;
            case 2:
                WidgetUpdater.fetchWeatherAndNotify((Context) this.target);
                return;
            case 3:
                // The subscription screen is up by now; the drawer behind it is left closed.
                ((MainActivity) this.target).closeDrawer();
                return;
            // Any code above 3 falls here, and the target must be a Context.
            default:
                // The home place changed: the notification is started again for it.
                new ServiceStarter(0, (Context) this.target).run();
                return;
        }
    }
}
