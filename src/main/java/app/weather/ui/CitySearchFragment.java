/*
 * Screen for picking a city in two ways: a RecyclerView lists preset cities for the selected
 * language, and an AutoCompleteTextView searches a remote city API as the user types. Preset lists
 * are loaded once per language and cached in AppState.mapCities, which onItemClick reads again to
 * map a row position back to a Location. Typing is handled by CitySearchTextWatcher, which fills
 * locations through CitySearchCallback, and dropdown taps go to CityItemClickListener. Those
 * helpers read and write the public fields directly, so the view fields are usable only after
 * onCreateView has run.
 */
package app.weather.ui;

import app.listeners.AppState;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LocationAdapter;
import app.adapters.SearchResultAdapter;
import app.listeners.PendingPageRunnable;
import app.locale.CityLoader;
import app.locale.LocaleUtils;
import app.locale.LocationUtils;

import ui.DelayedRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

public class CitySearchFragment extends Fragment implements LocationAdapter.OnItemClickListener {
    public SearchResultAdapter adapter;
    public ImageView searchIcon;
    public InputMethodManager inputMethodManager;
    public RelativeLayout resultsLayout;
    public LinearLayout emptyContainer;
    public ProgressBar loadingProgress, listProgress;
    public RecyclerView resultsRecycler;
    /**
     * Current dropdown results. CitySearchCallback may replace this list object, not just its
     * contents, so keep no long-lived reference to it.
     */
    public ArrayList<Location> locations = new ArrayList<>();
    /**
     * selectedLocation is the city chosen from either the preset list or the dropdown.
     * pendingLocation is whichever dropdown entry was last tapped, placeholder included.
     */
    public Location selectedLocation = null, pendingLocation;
    /**
     * Last query text sent to the API. An identical query is not sent again, and resetting this to
     * empty allows the same text to be searched again.
     */
    public String lastQuery = "";
    public AutoCompleteTextView searchInput;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_search, container, false);
        searchInput = view.findViewById(R.id.search_edittext);
        resultsLayout = view.findViewById(R.id.result_box);
        loadingProgress = view.findViewById(R.id.progress_bar);
        listProgress = view.findViewById(R.id.progress_bar_listview);
        emptyContainer = view.findViewById(R.id.empty_state_container);
        resultsRecycler = view.findViewById(R.id.location_recycler);
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchIcon = view.findViewById(R.id.search_icon);
        String currentLang = LocaleUtils.getSelectedLanguage(requireContext());
        try {
            List<Location> newCities;

            // A language's city list is loaded only the first time; later views reuse the cached
            // list.
            if (AppState.mapCities.containsKey(currentLang)) {
                newCities = AppState.mapCities.get(currentLang);
            } else {
                newCities = CityLoader.loadCities(requireContext(), currentLang);
                AppState.mapCities.put(currentLang, newCities);
            }

            // A failure while loading leaves the recycler without an adapter, but the search box
            // below is still set up.
            LocationAdapter adapter = new LocationAdapter(requireContext(), newCities);
            adapter.listener = this;
            resultsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
            resultsRecycler.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchInput.setDropDownVerticalOffset(7);

        SearchResultAdapter adapter = new SearchResultAdapter(requireActivity(), locations);
        searchInput.setAdapter(adapter);
        // The same watcher instance is given to the item listener so that listener can detach
        // exactly this object before clearing the box.
        CitySearchTextWatcher textWatcher = new CitySearchTextWatcher(this);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnItemClickListener(new CityItemClickListener(this, textWatcher));

        view.setFadingEdgeLength(40);
        return view;
    }

    /**
     * Swaps the small list spinner and the search icon, so exactly one of the two is visible.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            listProgress.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
        } else {
            listProgress.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoadingState() {
        emptyContainer.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.INVISIBLE);
        resultsRecycler.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }


    /**
     * Replaces the results with a single placeholder Location named with no_result_txt;
     * CityItemClickListener checks that same string to ignore taps on it. A new adapter is bound
     * so the dropdown shows just this row.
     */
    public static void showNoResults(CitySearchFragment fragment) {
        fragment.locations.clear();
        Location noResult = new Location();
        noResult.setName(fragment.getResources().getString(R.string.no_result_txt));
        noResult.setCountry("  ");
        noResult.setRegion("  ");
        fragment.locations.add(noResult);
        SearchResultAdapter adapter = new SearchResultAdapter(fragment.requireContext(), fragment.locations);
        fragment.searchInput.setAdapter(adapter);
        (new Handler()).post((Runnable) (new PendingPageRunnable(1, adapter)));
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position indexes the list cached for the current language, which is the list given
        // to LocationAdapter in onCreateView if the language has not changed since. If nothing is
        // cached for it, requireNonNull throws NullPointerException.
        List<Location> mapCity = AppState.mapCities.get(LocaleUtils.getSelectedLanguage(requireContext()));
        Objects.requireNonNull(mapCity);

        selectedLocation = mapCity.get(position);
        // A city not already saved is handed to DelayedRunnable half a second later. A duplicate
        // instead gets a toast, and its row is dimmed to half opacity.
        if (!LocationUtils.isDuplicateLocation(selectedLocation)) {
            (new Handler()).postDelayed(
                    (Runnable) (new DelayedRunnable(5, CitySearchFragment.this)), 500L);
        } else {
            Toast.makeText(requireContext(), getResources().getString(R.string.location_duplicate), Toast.LENGTH_LONG).show();
            view.setAlpha(0.5F);
        }

    }
}
