/*
 * Shows a short daily forecast list in a RecyclerView. showWeekForecast takes the day list from
 * the forecast data, builds a new adapter capped to five rows, and then wires item clicks. The
 * details row passes this fragment to a listener that can read the stored days.
 */
package live.local.weather.forecast.radar.fragment;

import app.listeners.SettingsClickListener;

import app.adapters.WeekAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.weather.ui.WeekAdapterListener;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class WeekWeatherFragment extends Fragment {
    public FragmentActivity activity;

    public List<Forecastday> forecastDays = new ArrayList<>();
    public RecyclerView recyclerView;
    public WeekAdapter weekAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_weather, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.card_recycler_view);

        LinearLayout detailsLayout = view.findViewById(R.id.week_details_layout);
        detailsLayout.setOnClickListener( new SettingsClickListener(3, this));

        return view;
    }

    public final void showWeekForecast(Location location, WeatherApiForecastData forecastData) {

        // With null data or no forecast, the previously stored list is kept and shown again, or
        // the initial empty list on first use.
        if (forecastData != null && forecastData.getForecast() != null) {
            forecastDays = forecastData.getForecast().getForecastday();
        }

        try {
            weekAdapter = new WeekAdapter(activity, forecastDays);
            // The cap is applied before the adapter is attached, so the first layout already shows
            // at most five days.
            weekAdapter.showLimited = true;
            weekAdapter.itemLimit = 5;
            recyclerView.setAdapter(weekAdapter);
            // A new adapter is built on every call, so the listener must be re-attached each time.
            // Failures are discarded without logging.
            weekAdapter.clickListener = new WeekAdapterListener(this);
        } catch (Exception e) { e.fillInStackTrace(); }
    }
}
