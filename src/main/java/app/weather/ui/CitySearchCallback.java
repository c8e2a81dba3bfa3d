/*
 * Retrofit callback for the city search that CitySearchTextWatcher starts, acting on the
 * CitySearchFragment that issued it. A successful response replaces the fragment's locations with
 * the parsed cities and binds a new SearchResultAdapter to the search box. When nothing is found,
 * it shows the placeholder row instead. Failures hide the loading indicator and, depending on the
 * error, show a toast or the placeholder.
 */
package app.weather.ui;

import app.compat.CityParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Handler;
import android.widget.Toast;

import app.adapters.SearchResultAdapter;
import app.listeners.PendingPageRunnable;

import java.util.List;

import app.helpers.NetworkUtil;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.CityInfo;

public final class CitySearchCallback implements Callback<List<CityInfo>> {
        public final CitySearchFragment owner;

        public CitySearchCallback(CitySearchFragment owner) {
        this.owner = owner;
    }

        @Override
        public final void onResponse(Call<List<CityInfo>> call, Response<List<CityInfo>> response) {
        CitySearchFragment fragment = this.owner;

        try {
            fragment.setLoading(false);
            // The old results are dropped before the status check, so a failed request leaves the
            // list empty rather than showing stale cities.
            fragment.locations.clear();
            if (response.raw().code() != 200) {
                Toast.makeText(fragment.getContext(), (CharSequence) "The request failed", Toast.LENGTH_LONG).show();
                return;
            }

            List<CityInfo> body = response.body();
            if (body != null) {
                // The field now refers to a new list object, and the adapter built earlier still
                // holds the old one. That is why a new adapter is created below.
                fragment.locations = CityParser.toLocations(body);
                if (fragment.locations.isEmpty()) {
                    CitySearchFragment.showNoResults(fragment);
                } else {
                    fragment.adapter = new SearchResultAdapter(fragment.requireActivity(), fragment.locations);
                    fragment.searchInput.setAdapter(fragment.adapter);
                    Handler handler = new Handler();
                    SearchResultAdapter resultAdapter = fragment.adapter;
                    handler.post((Runnable) (new PendingPageRunnable(1, resultAdapter)));
                }
            } else {
                Toast.makeText(fragment.requireContext(), (CharSequence) "The request failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

        @Override
        public final void onFailure(Call<List<CityInfo>> call, Throwable t) {
        CitySearchFragment fragment = this.owner;
        // The indicator is hidden before the isAdded check, so it stops even when no message is
        // shown.
        fragment.setLoading(false);
        // The user has left the screen: there is nobody to tell.
        if (!fragment.isAdded()) {
            return;
        }
        // The error is chosen by searching the text of t.toString(), which starts with the
        // exception's class name. A timeout gives a toast only when NetworkUtil reports a network.
        // Errors other than the two matched names show nothing.
        if (t.toString().contains("SocketTimeoutException")) {
            if (NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                Toast.makeText(fragment.requireContext(), fragment.getResources().getString(R.string.loading_error_txt), Toast.LENGTH_SHORT).show();
            }
        } else if (t.toString().contains("IllegalStateException")) {
            // An IllegalStateException is treated like an empty result and shows the placeholder
            // row.
            CitySearchFragment.showNoResults(fragment);
        }

    }
}
