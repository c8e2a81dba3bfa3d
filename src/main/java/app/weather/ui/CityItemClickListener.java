/*
 * Handles a tap on a suggestion in the city search dropdown, which leads to one of three outcomes.
 * The placeholder row from showNoResults only posts a PendingPageRunnable. A city not yet saved
 * clears the box and posts DelayedRunnable one second later. A city that LocationUtils reports as
 * a duplicate opens a SearchDialogFragment, and a DismissRunnable is posted with it 2.5 seconds
 * later.
 */
package app.weather.ui;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

import dialogs.SearchDialogFragment;

import app.listeners.PendingPageRunnable;
import app.locale.LocationUtils;

import ui.DelayedRunnable;

import tasks.DismissRunnable;

import live.local.weather.forecast.radar.R;

public final class CityItemClickListener implements AdapterView.OnItemClickListener {
        public final CitySearchFragment owner;
        public final CitySearchTextWatcher textWatcher;

        public CityItemClickListener(CitySearchFragment owner, CitySearchTextWatcher textWatcher) {
        this.owner = owner;
        this.textWatcher = textWatcher;
    }

        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CitySearchFragment fragment = this.owner;
        // The tapped entry goes into pendingLocation before any check, so it is set even for the
        // placeholder or a duplicate.
        fragment.pendingLocation = fragment.locations.get(position);
        // The placeholder row is told apart from real cities only by this name match against
        // no_result_txt.
        if (!fragment.locations.get(position).getName().equals(fragment.getResources().getString(R.string.no_result_txt))) {
            if (!LocationUtils.isDuplicateLocation(fragment.pendingLocation)) {
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
                // The watcher is detached before the text is cleared. If it stayed attached,
                // setText("") would run afterTextChanged, which empties locations and would break
                // the get(position) below.
                fragment.searchInput.removeTextChangedListener(this.textWatcher);
                fragment.searchInput.setText("");
                if (fragment.locations.size() > 0) {
                    fragment.selectedLocation = fragment.locations.get(position);
                    (new Handler()).postDelayed((Runnable) (new DelayedRunnable(5,
                            fragment)), 1000L);
                }
            } else {
                SearchDialogFragment.searchField = fragment.searchInput;
                DialogFragment searchDialog = new SearchDialogFragment();
                searchDialog.show(fragment.requireActivity().getSupportFragmentManager(), "");
                (new Handler()).postDelayed((Runnable) (new DismissRunnable(2,
                        searchDialog)), 2500L);
            }
        } else {
            (new Handler()).postDelayed(
                    (Runnable) (new PendingPageRunnable(2, fragment)), 100L);
        }
    }
}
