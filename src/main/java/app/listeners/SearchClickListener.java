/*
 * Handles search-related clicks by mode. Mode 0 forwards the click to the main activity's pro
 * banner. Mode 1 toggles the location screen between its default panel and a city list panel.
 * Other modes select the monthly plan on the subscription screen. The city list comes from the
 * shared per-language cache in AppState, is filled through CityLoader on first use, and is shown
 * in a vertical list whose picks go back to the location activity.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.adapters.LocationAdapter;
import app.helpers.SubscribeInfo;
import app.locale.CityLoader;
import app.locale.LocaleUtils;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public SearchClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        AppCompatActivity target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                // performClick runs the banner's own click listener, so this button acts exactly
                // like a tap on the banner.
                activity.proBanner.performClick();
                break;
            case 1:
                LocationActivity activity1 = (LocationActivity) target;
                // A visible city panel means this click closes it back to the default panel.
                // Otherwise the list is built and the panel is shown.
                if (activity1.gpsPanel.getVisibility() == View.VISIBLE) {
                    activity1.updateDefaultPanel();
                } else {
                    // The language code is the cache key, so each language keeps its own city
                    // list.
                    final String lang = LocaleUtils.getSelectedLanguage(activity1.getApplicationContext());
                    try {
                        activity1.inputMethodManager.hideSoftInputFromWindow(
                                activity1.searchInput.getWindowToken(), 0
                        );
                        // Cities are loaded once per language and cached.
                        final List cities;
                        // Example: the first opening in a language reads the list through
                        // CityLoader and stores it. A second opening in that language reuses the
                        // same list object.
                        if (AppState.mapCities.containsKey(lang)) {
                            cities = AppState.mapCities.get(lang);
                        } else {
                            ArrayList loaded = CityLoader.loadCities(activity1.getApplicationContext(), lang);
                            AppState.mapCities.put(lang, loaded);
                            cities = loaded;
                        }
                        // A new adapter is built on every opening, but over the cached list.
                        final LocationAdapter adapter = new LocationAdapter(
                                activity1.getApplicationContext(),
                                cities
                        );
                        // Setting the activity as the listener sends a picked city back to the
                        // location screen.
                        adapter.listener = activity1;
                        activity1.searchRecycler.setLayoutManager(new LinearLayoutManager(
                                activity1.getApplicationContext()
                        ));
                        activity1.searchRecycler.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The panel is shown even when loading or adapter setup throws, because the
                    // exception is caught above.
                    activity1.showPanel(activity1.gpsPanel);
                }
                break;
            default:
                SubscribeInfo billingSession = SubscribeActivity.billingSession;
                SubscribeActivity info = (SubscribeActivity) target;
                info.selectPlan("month");
                break;
        }


    }


}
