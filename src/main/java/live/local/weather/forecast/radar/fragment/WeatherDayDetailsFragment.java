/*
 * Shows detail readings for one hour: precipitation, chance, UV, dew point, clouds, visibility,
 * humidity, wind, gusts and pressure. Each value is formatted in the unit chosen in shared
 * preferences. The hour field is set by other code, and showHourDetails renders it, first
 * resetting every text to a dash. onCreateView calls it once, so a fragment created with no hour
 * shows only dashes. The details row passes this fragment to a click listener.
 */
package live.local.weather.forecast.radar.fragment;

import app.units.WeatherUnitFormatter;

import app.listeners2.Weather14dClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Hour;

public class WeatherDayDetailsFragment extends Fragment {

    public FragmentActivity activity;
    public TextView windText;
    public TextView gustText, precipitationText, chanceText;
    public TextView uvText, dewpointText, cloudText, visibilityText;
    public TextView pressureText, humidityText;

    /**
     * Assigned from outside before calling showHourDetails; null means every field shows a dash.
     */
    public Hour hour = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_weather_day_details, container, false);

        precipitationText = view.findViewById(R.id.precipitation_text);
        chanceText = view.findViewById(R.id.chance_text);
        uvText = view.findViewById(R.id.uv_text);
        dewpointText = view.findViewById(R.id.dewpoint_text);
        cloudText = view.findViewById(R.id.cloud_text);
        visibilityText = view.findViewById(R.id.visibility_text);
        humidityText = view.findViewById(R.id.humidity_text);
        windText = view.findViewById(R.id.wind_text);
        gustText = view.findViewById(R.id.gust_text);
        pressureText = view.findViewById(R.id.pressure_text);

        // Needs the views just bound above, so it must stay after the lookups.
        showHourDetails();


        LinearLayout detailsLayout = view.findViewById(R.id.day_details_layout);
        detailsLayout.setOnClickListener( new Weather14dClickListener (1, this));

        return view;
    }


    public final void showHourDetails() {

        // Clearing first ensures no value from a previous hour survives a partial failure below.
        precipitationText.setText("—");
        chanceText.setText("—");
        uvText.setText("—");
        dewpointText.setText("—");
        cloudText.setText("—");
        visibilityText.setText("—");
        humidityText.setText("—");
        windText.setText("—");
        gustText.setText("—");
        pressureText.setText("—");

        if (this.hour != null) {

            try {
                if (SharedPrefs.readString(activity, "keyTempC", "tempC").equals("tempC")) {
                    dewpointText.setText(String.valueOf((int) this.hour.getDewpointC()).replace(".0", "") + "°");
                } else {
                    dewpointText.setText(String.valueOf((int) this.hour.getDewpointF()).replace(".0", "") + "°");
                }
            } catch (Exception e) { dewpointText.setText("—"); }

            // These four lines are not inside a try, so an exception here stops the rest of the
            // method. The remaining fields then keep their dash.
            uvText.setText(String.valueOf(this.hour.getUv()));

            cloudText.setText(this.hour.getCloud() + "%");

            humidityText.setText(this.hour.getHumidity() + "%");

            try {
                // Millimetres are the default; any other stored value shows inches.
                if (SharedPrefs.readString(activity, "keyPrecipitation", "precipitation_MM").equals("precipitation_MM")) {
                    precipitationText.setText(this.hour.getPrecipMm() + " " + activity.getResources().getString(R.string.precipitation_mm));
                } else precipitationText.setText(this.hour.getPrecipIn() + " " + activity.getResources().getString(R.string.precipitation_in));
            } catch (Exception e) { precipitationText.setText("—"); }

            // Shows the higher of the rain and snow chances, so rain 30 and snow 60 displays "60
            // %".
            chanceText.setText(Math.max(this.hour.getChanceOfRain(), this.hour.getChanceOfSnow()) + " %");

            visibilityText.setText(this.hour.getVisKm() + " " + activity.getResources().getString(R.string.distance_km));

            try {
                // Three outcomes: km/h by default, mph, and any other value is treated as m/s,
                // converted from the km/h reading. Direction text comes from a string resource
                // chosen by the direction code.
                if (SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH").equals("windSpeed_KMH")) {
                    String wind = this.hour.getWindKph() + " " + activity.getResources().getString(R.string.windSpeedKph) + " " + activity.getResources().getString(WeatherUnitFormatter.getWindDirectionRes(this.hour.getWindDir()));
                    windText.setText(wind);
                } else if (SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH").equals("windSpeed_MPH")) {
                    String wind = this.hour.getWindMph() + " " + activity.getResources().getString(R.string.windSpeedMph) + " " + activity.getResources().getString(WeatherUnitFormatter.getWindDirectionRes(this.hour.getWindDir()));
                    windText.setText(wind);
                } else {
                    String wind = WeatherUnitFormatter.kphToMs(this.hour.getWindKph()) + " " + activity.getResources().getString(R.string.windSpeedMs) + " " + activity.getResources().getString(WeatherUnitFormatter.getWindDirectionRes(this.hour.getWindDir()));
                    windText.setText(wind);
                }
            } catch (Exception e) { windText.setText("—"); }

            // Follows the same unit choice as wind but omits direction.
            try {
                if (SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH").equals("windSpeed_KMH")) {
                    String wind = this.hour.getGustKph() + " " + activity.getResources().getString(R.string.windSpeedKph);
                    gustText.setText(wind);
                } else if (SharedPrefs.readString(activity, "keyWindSpeed", "windSpeed_KMH").equals("windSpeed_MPH")) {
                    String wind = this.hour.getGustMph() + " " + activity.getResources().getString(R.string.windSpeedMph);
                    gustText.setText(wind);
                } else {
                    String wind = WeatherUnitFormatter.kphToMs(this.hour.getGustKph()) + " " + activity.getResources().getString(R.string.windSpeedMs);
                    gustText.setText(wind);
                }
            } catch (Exception e) { gustText.setText("—"); }

            try {
                // Inches, mbar, bar and psi are matched explicitly. Bar and psi are derived from
                // the mbar reading, and any other value, including the default, falls through to
                // mmHg.
                if (SharedPrefs.readString(activity, "keyPressure", "pressure_MMHG").equals("pressure_INHG")) {
                    String pressure = this.hour.getPressureIn() + " " + activity.getResources().getString(R.string.pressure_in);
                    pressureText.setText(pressure);
                } else if (SharedPrefs.readString(activity, "keyPressure", "pressure_MMHG").equals("pressure_MBAR")) {
                    String pressure = this.hour.getPressureMb() + " " + activity.getResources().getString(R.string.pressure_mbar);
                    pressureText.setText(pressure);
                } else if (SharedPrefs.readString(activity, "keyPressure", "pressure_MMHG").equals("pressure_BAR")) {
                    String pressure = WeatherUnitFormatter.toBar(this.hour.getPressureMb()) + " " + activity.getResources().getString(R.string.pressure_bar);
                    pressureText.setText(pressure);
                } else if (SharedPrefs.readString(activity, "keyPressure", "pressure_MMHG").equals("pressure_PSI")) {
                    String pressure = WeatherUnitFormatter.toPsi(this.hour.getPressureMb()) + " " + activity.getResources().getString(R.string.pressure_psi);
                    pressureText.setText(pressure);
                } else {
                    // mbar to mmHg
                    String pressure = (int) (this.hour.getPressureMb() * 0.750062) + " " + activity.getResources().getString(R.string.pressure_mmhg);
                    // Truncated to whole mmHg, so 1013 mbar × 0.750062 = 759.81 shows as 759.
                    pressureText.setText(pressure);
                }
            } catch (Exception e) { pressureText.setText("—"); }
        }

    }
}
