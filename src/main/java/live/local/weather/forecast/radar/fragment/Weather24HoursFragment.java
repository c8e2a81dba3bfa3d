/*
 * Shows an hourly forecast strip in a RecyclerView. showHourlyForecast builds a new adapter and
 * item decoration from the hour list on every call, and the click listener is wired after the
 * adapter is set. The details row passes this fragment to a click listener that can read the
 * stored hours and forecast.
 */
package live.local.weather.forecast.radar.fragment;

import handlers.ClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

import decorations.HourlyItemDecoration;

import app.adapters.HourlyChartAdapter;

import app.weather.ui.HourOffsetListener;

public class Weather24HoursFragment extends Fragment {
    public FragmentActivity activity;

    /**
     * Raw list passed straight to the adapter and decoration; its element type is whatever the
     * caller supplies.
     */
    public ArrayList hours = new ArrayList();
    public WeatherApiForecastData forecastData = null;

    public HourlyChartAdapter hourlyAdapter = null;
    public RecyclerView recyclerView;
    public HourlyItemDecoration itemDecoration = null;
    public TextView titleText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_24_hours, container, false);

        activity = getActivity();

        titleText = view.findViewById(R.id.title_view);
        titleText.setText(R.string.hourly_forecast);

        recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);

        LinearLayout detailsLayout = view.findViewById(R.id.hourly_details_layout);
        detailsLayout.setOnClickListener(new ClickListener(2, this));

        return view;
    }

    /**
     * Must run after onCreateView. Any exception, such as unbound views, is swallowed silently and
     * leaves the previous adapter in place.
     */
    public final void showHourlyForecast(ArrayList hours, WeatherApiForecastData forecastData) {
        this.hours = hours;
        this.forecastData = forecastData;

        try {
            titleText.setText(R.string.hourly_forecast);

            hourlyAdapter = new HourlyChartAdapter(activity, this.hours);
            // Removing the old decoration first keeps decorations from stacking. Without it, every
            // refresh would add another one and draw the spacing or chart repeatedly.
            if (this.itemDecoration != null) recyclerView.removeItemDecoration(this.itemDecoration);
            this.itemDecoration = new HourlyItemDecoration(activity, this.hours);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(hourlyAdapter);

            // Set after the adapter is attached; item clicks are routed to a listener that holds
            // this fragment.
            hourlyAdapter.clickListener = new HourOffsetListener(this);

        } catch (Exception e) { }

    }
}
