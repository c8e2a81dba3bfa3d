/*
 * Shows an air quality card: six pollutant readings, a combined index with a colored badge, a
 * proportional bar and a level label. onCreateView binds the views and showAirQuality fills them,
 * so showAirQuality must run after the view exists. Each pollutant is guarded on its own, so one
 * bad reading leaves the others intact. The index is the largest of PM10, PM2.5 and O3. It drives
 * the badge color, the bar weight and the label through matching band limits of 50, 100, 150, 200
 * and 300.
 */
package live.local.weather.forecast.radar.fragment;

import aqi.AqiColorHelper;

import handlers.ClickListener;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.AirQuality;

public class AirQualityFragment extends Fragment {
    public FragmentActivity activity;
    public TextView pm25Text;
    public TextView pm10Text;
    public TextView o3Text;
    public TextView coText, no2Text, so2Text;
    public TextView aqiText;
    public TextView aqiLevelText;
    public View aqiBar;
    public LinearLayout detailsLayout;

    /**
     * Holds the last value passed to showAirQuality, including null. Other code can read it back
     * through this public field.
     */
    public AirQuality airQuality = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_quality, container, false);

        activity = getActivity();

        aqiText = view.findViewById(R.id.aqi_text);

        pm25Text = view.findViewById(R.id.pm25_text);
        pm10Text = view.findViewById(R.id.pm10_text);
        o3Text = view.findViewById(R.id.o3_text);
        coText = view.findViewById(R.id.co_text);
        no2Text = view.findViewById(R.id.no2_text);
        so2Text = view.findViewById(R.id.so2_text);
        detailsLayout = view.findViewById(R.id.aqi_details_layout);

        LinearLayout aqiLayout = view.findViewById(R.id.aqi_layout);

        aqiBar = view.findViewById(R.id.aqi_bar);
        aqiLevelText = view.findViewById(R.id.aqi_level);


        return view;
    }

    /**
     * A null argument leaves every text as it was and only re-attaches the click listener.
     */
    public final void showAirQuality(AirQuality airQuality) {
        this.airQuality = airQuality;
        if (airQuality != null) {

            try {
                // Only positive readings are shown, truncated toward zero, so 12.7 displays as
                // "12". Zero or a negative reading shows a dash, as does any exception from the
                // getter.
                if (airQuality.getPm25() > 0) pm25Text.setText(String.valueOf((int)this.airQuality.getPm25()));
                else pm25Text.setText("—");
            } catch (Exception e) { pm25Text.setText("—"); }

            try {
                if (this.airQuality.getPm10() > 0) pm10Text.setText(String.valueOf((int)this.airQuality.getPm10()));
                else pm10Text.setText("—");
            } catch (Exception e) { pm10Text.setText("—"); }

            try {
                if (this.airQuality.getO3() > 0) o3Text.setText(String.valueOf((int)this.airQuality.getO3()));
                else o3Text.setText("—");
            } catch (Exception e) { o3Text.setText("—"); }

            try {
                if (this.airQuality.getCo() > 0) coText.setText(String.valueOf((int)this.airQuality.getCo()));
                else coText.setText("—");
            } catch (Exception e) { coText.setText("—"); }

            try {
                if (this.airQuality.getNo2() > 0) no2Text.setText(String.valueOf((int)this.airQuality.getNo2()));
                else no2Text.setText("—");
            } catch (Exception e) { no2Text.setText("—"); }

            try {
                if (this.airQuality.getSo2() > 0) so2Text.setText(String.valueOf((int)this.airQuality.getSo2()));
                else so2Text.setText("—");
            } catch (Exception e) { so2Text.setText("—"); }


            // The index shown is the largest of PM10, PM2.5 and O3
            int aqi = (int) Math.max((int) Math.max(this.airQuality.getPm10(), this.airQuality.getPm25()), this.airQuality.getO3());
            // Casting to int before each max means fractions are dropped. For example, PM10 42.9,
            // PM2.5 37.5 and O3 61.2 give 61.
            aqiText.setText(String.valueOf(aqi));
            // mutate() gives this view its own drawable, so recoloring does not affect other views
            // that share the same background resource. A background that is not a GradientDrawable
            // throws, and the exception is caught and logged.
            try {
                ((GradientDrawable) aqiText.getBackground().mutate()).setColor(AqiColorHelper.colorFor(activity, aqi));
            } catch (Exception e) { e.printStackTrace(); }


            try {
                float ll;
                try {
                    // Maps the index to a layout weight that grows slightly faster in higher
                    // bands. 10 is raised to the minimum of 15, 80 becomes 82, 120 becomes 124,
                    // 250 becomes 258, and 600 is capped at 475.
                    if (aqi <= 50) {
                        ll = Math.max(15, aqi);
                    } else if (aqi <= 100) {
                        ll = aqi + 2;
                    } else if (aqi <= 150) {
                        ll = aqi + 4;
                    } else if (aqi <= 200) {
                        ll = aqi + 6;
                    } else if (aqi <= 300) {
                        ll = aqi + 8;
                    } else {
                        ll = Math.min(475, aqi);
                    }
                } catch (Exception e) {
                    ll = 0.5f;
                }
                // Zero width plus a weight lets the LinearLayout parent size the bar from its
                // weight relative to its siblings.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ll);
                aqiBar.setLayoutParams(params);
            } catch (Exception e) { e.printStackTrace(); }

            // Uses the same band limits as the weight mapping, so the label and bar length always
            // fall in the same band.
            aqiLevelText.setText((aqi <= 50) ? R.string.aqi_good : (aqi <= 100) ? R.string.aqi_ok : (aqi <= 150) ? R.string.aqi_sg :
                    (aqi <= 200) ? R.string.aqi_u : (aqi <= 300) ? R.string.aqi_vu : R.string.aqi_h);

        }

        // Attached on every call, replacing any previous listener on the details row.
        detailsLayout.setOnClickListener( new ClickListener(3, this));
    }


}
