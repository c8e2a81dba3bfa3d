/*
 * Fills the header card with current temperature, condition, local date and time, place name,
 * feels-like value with a trend icon, and today's minimum and maximum. showBaseInfo reads the
 * "keyTempC" preference each time it formats a temperature, so a unit change shows on the next
 * call. Most fields sit in their own try block, so one failure leaves the others filled. Two click
 * listeners receive this fragment to act on the stored location.
 */
package live.local.weather.forecast.radar.fragment;

import app.listeners.ToolbarClickListener;

import app.listeners2.SubscribeLocationClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.overlay.WeatherUtil;

import app.locale.TimeFormatter;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Current;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

public class WeatherDayBaseInfoFragment extends Fragment {
    public FragmentActivity activity;
    public TextView tempText;
    public TextView conditionText;
    public TextView locationText, nameText;
    public TextView feelsLikeText, minTempText, maxTempText;
    public ImageView infoButton, feelsLikeIcon;

    public Location location = null;
    public WeatherApiForecastData forecastData = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_day_base_info, container, false);
        activity = getActivity();
        tempText = view.findViewById(R.id.temp_text);
        conditionText = view.findViewById(R.id.condition_text);
        feelsLikeText = view.findViewById(R.id.feels_like_text);
        feelsLikeIcon = view.findViewById(R.id.feels_like_icon);
        minTempText = view.findViewById(R.id.min_temp_text);
        maxTempText = view.findViewById(R.id.max_temp_text);
        locationText = view.findViewById(R.id.location_text);
        nameText = view.findViewById(R.id.name_text);
        infoButton = view.findViewById(R.id.info_button);

        infoButton.setOnClickListener(new SubscribeLocationClickListener(1, this));
        nameText.setOnClickListener( new ToolbarClickListener(3, this));

        return view;
    }

    /**
     * forecastData must be non-null, because getCurrent is called outside any guard. A null
     * current returns without touching the views, though both fields are still stored.
     */
    public final void showBaseInfo(Location location, WeatherApiForecastData forecastData) {
        this.location = location;
        this.forecastData = forecastData;
        Current current = forecastData.getCurrent();

        if (current != null) {

            // Any stored value other than "tempC" selects Fahrenheit. Math.round is used here, so
            // 21.6 shows as 22, while feels-like and min/max truncate, so 21.6 shows as 21.
            if (SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC"))
                tempText.setText(Math.round(current.getTempC()) + "");
            else tempText.setText(Math.round(current.getTempF()) + "");

            try {
                // A failed lookup blanks the condition text rather than leaving stale text.
                conditionText.setText(WeatherUtil.getConditionText(current.getCondition(), requireContext()));
            } catch (Exception e) { conditionText.setText(""); }

            try {
                locationText.setText(TimeFormatter.formatLocalDayTime(this.forecastData.getLocation()));
            } catch (Exception e) { e.printStackTrace(); }

            try {
                nameText.setText(this.location.getName());
            } catch (Exception e) { e.printStackTrace(); }

            try {
                if (SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC"))
                    feelsLikeText.setText(activity.getResources().getString(R.string.feels_like, String.valueOf((int) current.getFeelslikeC()).replace(".0", "")));
                else
                    feelsLikeText.setText(activity.getResources().getString(R.string.feels_like, String.valueOf((int) current.getFeelslikeF()).replace(".0", "")));


            } catch (Exception e) { e.printStackTrace(); }

            // The comparison is always made in Celsius, whatever unit is displayed. Equal values
            // hide the icon entirely.
            if (current.getFeelslikeC() > current.getTempC()) {
                feelsLikeIcon.setImageResource(R.drawable.ic_temp_trend_up2);
                feelsLikeIcon.setVisibility(View.VISIBLE);
            } else if (current.getFeelslikeC() < current.getTempC()) {
                feelsLikeIcon.setImageResource(R.drawable.ic_temp_trend_dn2);
                feelsLikeIcon.setVisibility(View.VISIBLE);
            } else {
                feelsLikeIcon.setVisibility(View.GONE);
            }

            try {
                // The first forecast day is taken as today. An empty or missing list throws, and
                // the exception is caught, leaving min and max unchanged.
                Forecastday today = (Forecastday) this.forecastData.getForecast().getForecastday().get(0);
                if (today != null) {

                    if (SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC")) {
                        minTempText.setText(" " + String.valueOf((int) today.getDay().getMintempC()).replace(".0", "") + "°");
                        maxTempText.setText(" " + String.valueOf((int) today.getDay().getMaxtempC()).replace(".0", "") + "°");
                    } else {
                        minTempText.setText(" " + String.valueOf((int) today.getDay().getMintempF()).replace(".0", "") + "°");
                        maxTempText.setText(" " + String.valueOf((int) today.getDay().getMaxtempF()).replace(".0", "") + "°");
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }

        }
    }
}
