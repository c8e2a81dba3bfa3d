/*
 * Turns edits in the city search box into API requests. Text of two characters or fewer resets the
 * results. From three characters on, a query that differs from the last one is sent through
 * ApiClient, and CitySearchCallback handles the reply.
 */
package app.weather.ui;

import android.text.Editable;
import android.text.TextWatcher;

import api.ApiClient;

import app.locale.LocaleUtils;

public final class CitySearchTextWatcher implements TextWatcher {
        public final CitySearchFragment owner;

        public CitySearchTextWatcher(CitySearchFragment owner) {
        this.owner = owner;
    }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public final void afterTextChanged(Editable s) {
        int length = s.length();
        CitySearchFragment fragment = this.owner;
        // When the box is empty, the keyboard is hidden and the empty state and preset list are
        // shown again (0 is View.VISIBLE).
        if (length == 0) {
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
            fragment.emptyContainer.setVisibility(0);
            fragment.resultsRecycler.setVisibility(0);
        }

        // On the first character, the empty state becomes invisible (4) and the preset list leaves
        // the layout (8).
        if (s.length() == 1) {
            fragment.emptyContainer.setVisibility(4);
            fragment.resultsRecycler.setVisibility(8);
        }

        if (s.length() > 2) {
            try {
                String query = fragment.searchInput.getText().toString();
                if (!query.equals(fragment.lastQuery)) {
                    // Text starting with "Location{" is never sent; the box is set back to
                    // lastQuery. That setText re-enters this method, but the query then equals
                    // lastQuery, so nothing more happens.
                    if (!query.startsWith("Location{")) {
                        fragment.lastQuery = query;
                        // Text containing "live.local.weather" is stored as lastQuery, but no
                        // request is made.
                        if (!query.contains("live.local.weather")) {
                            fragment.setLoading(true);
                            fragment.requireActivity();
                            ApiClient apiClient = ApiClient.getInstance();
                            // The request asks for at most 10 cities, in the language LocaleUtils
                            // picks from the query text.
                            String language = LocaleUtils.localeForText(fragment.requireContext(), query);
                            apiClient.service.searchCities("YOUR_API_KEY",
                                    fragment.searchInput.getText().toString(), language, 10)
                                    .enqueue(new CitySearchCallback(fragment));
                        }
                    } else {
                        fragment.searchInput.setText(fragment.lastQuery);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            fragment.locations.clear();
            fragment.lastQuery = "";
            fragment.searchInput.clearListSelection();
        }

    }
}
