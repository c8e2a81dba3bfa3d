/*
 * Handles a tap on a search suggestion in LocationActivity. The "no results" placeholder only
 * posts a DismissRunnable after 100 ms. A location that LocationUtils reports as a duplicate opens
 * SearchDialogFragment and posts a DelayedRunnable for it after 2.5 s. Any other choice hides the
 * keyboard, clears the search field, shows the content, makes the suggestion the current location,
 * and after 1 s posts SplashRunnable kind 0, which calls addManualLocation.
 */
package app.listeners2;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import app.locale.LocationUtils;

import dialogs.SearchDialogFragment;

import tasks.DismissRunnable;

import ui.DelayedRunnable;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;

/**
 * Location item select listener for location activity search item click.
 */
public final class LocationItemSelectListener implements AdapterView.OnItemClickListener {

  public final LocationActivity activity;

  public LocationItemSelectListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int index, long id) {
    LocationActivity activity = this.activity;
    // selectedLocation is assigned before any check, so it changes even for the placeholder and
    // for duplicates.
    activity.selectedLocation = activity.suggestions.get(index);

    // The placeholder is told apart only by its name matching the localized no_results_found
    // string.
    boolean isNoResult =
      activity.suggestions.get(index).getName().equals(activity.activity.getResources().getString(R.string.no_results_found));
    if (!isNoResult) {
      Location selectedLocation = activity.selectedLocation;
      boolean isDuplicateLocation = LocationUtils.isDuplicateLocation(selectedLocation);
      if (!isDuplicateLocation) {
        InputMethodManager inputMethodManager = activity.inputMethodManager;
        EditText searchInput = activity.searchInput;
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        // The watcher is detached before setText("") so that clearing the field does not fire it.
        searchInput.removeTextChangedListener(activity.textWatcher);
        searchInput.setText("");

        activity.setContentVisible(true);

        int size = activity.suggestions.size();
        if (size > 0) {
          Location current = activity.suggestions.get(index);
          LocationActivity.currentLocation = current;

          Handler handler = new Handler();
          handler.postDelayed(new SplashRunnable(activity, 0), 1000L);
        }

        return;
      } else {
        SearchDialogFragment.searchField = activity.searchInput;
        SearchDialogFragment dialog = new SearchDialogFragment();

        dialog.show(activity.getSupportFragmentManager(), "");

        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(2, dialog), 2500L);
        return;
      }
    } else {
      Handler handler = new Handler();
      handler.postDelayed(new DismissRunnable(1, activity), 100L);
    }
  }
}
