/*
 * Shows sunrise, sunset, moonrise and moonset times, moon illumination and phase, and two arc
 * views for the sun and moon. onCreateView binds the views and marks the second arc as the moon.
 * showAstro stores the data and fills everything, so it must run after onCreateView. A toggle and
 * a details row pass this fragment to their listeners, which can read the public state fields.
 */
package live.local.weather.forecast.radar.fragment;

import app.listeners.DrawerClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.locale.TimeFormatter;

import app.http.MoonPhaseUtils;

import app.weather.ui.SunMoonToggleListener;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Astro;
import live.local.weather.forecast.radar.widget.sunrise.SunriseSunsetView;

public class SunAndMoonFragment extends Fragment {
    public FragmentActivity activity;

    public RelativeLayout sunContainer, moonContainer;
    public SunriseSunsetView sunView, moonView;
    public TextView sunriseText, sunsetText;
    public TextView moonriseText, moonsetText;
    public TextView illuminationText;
    public TextView phaseText;
    public ImageView phaseIcon;

    public Astro astro = null;
    /**
     * Kept in fields so listeners holding this fragment can reuse the last values passed to
     * showAstro.
     */
    public String diffKey = "test";
    public int currentMinutes = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sun_and_moon, container, false);

        activity = getActivity();

        sunContainer = view.findViewById(R.id.sun_layout);
        moonContainer = view.findViewById(R.id.moon_layout);
        illuminationText = view.findViewById(R.id.moon_illumination);
        phaseText = view.findViewById(R.id.moon_phase);
        phaseIcon = view.findViewById(R.id.moon_phase_icon);

        sunView = view.findViewById(R.id.sun_view);
        moonView = view.findViewById(R.id.moon_view);
        // Set right after lookup so the moon arc is flagged before any update reaches it.
        moonView.isMoon = true;
        sunriseText = view.findViewById(R.id.sunrise_text);
        sunsetText = view.findViewById(R.id.sunset_text);
        moonriseText = view.findViewById(R.id.moonrise_text);
        moonsetText = view.findViewById(R.id.moonset_text);

        SwitchCompat toggle = view.findViewById(R.id.sun_moon_toggle);
        toggle.setOnCheckedChangeListener(new SunMoonToggleListener(this));

        LinearLayout infoView = view.findViewById(R.id.sun_moon_details_layout);
        infoView.setOnClickListener(new DrawerClickListener(2, this));

        return view;
    }

    /**
     * A null astro still overwrites the stored diffKey and minutes, but no view is touched.
     */
    public final void showAstro(Astro astro, String diffKey, int currentMinutes) {
        this.astro = astro;
        this.diffKey = diffKey;
        this.currentMinutes = currentMinutes;

        if (astro != null) {
            // The three try blocks are independent, so a failure in the times does not stop the
            // phase or the arcs from updating. Exceptions are discarded without logging.
            try {
                sunriseText.setText(TimeFormatter.convertTo24Hour(activity, astro.getSunrise()));
                sunsetText.setText(TimeFormatter.convertTo24Hour(activity, this.astro.getSunset()));
                moonriseText.setText(TimeFormatter.convertTo24Hour(activity, this.astro.getMoonrise()));
                moonsetText.setText(TimeFormatter.convertTo24Hour(activity, this.astro.getMoonset()));
            } catch (Exception e) { e.fillInStackTrace(); }

            try {
                // Illumination is appended with a percent sign as given, with no rounding.
                illuminationText.setText(this.astro.getMoonIllumination() + "%");
                String phase = MoonPhaseUtils.getMoonPhaseLabel(activity, this.astro.getMoonPhase());
                phaseText.setText(phase);
                phaseIcon.setImageDrawable(MoonPhaseUtils.getMoonPhaseIcon(activity, this.astro.getMoonPhase()));

            } catch (Exception e) { e.fillInStackTrace(); }

            try {
                sunView.setDiffKey(this.diffKey);
                sunView.setSunriseTime(TimeFormatter.parseTimeOfDay(this.astro.getSunrise()));
                sunView.setSunsetTime(TimeFormatter.parseTimeOfDay(this.astro.getSunset()));
                sunView.update(this.currentMinutes);

                moonView.setDiffKey(this.diffKey);
                // The moon arc reuses the rise and set setters with moonrise and moonset times, so
                // both arcs share one drawing path.
                moonView.setSunriseTime(TimeFormatter.parseTimeOfDay(this.astro.getMoonrise()));
                moonView.setSunsetTime(TimeFormatter.parseTimeOfDay(this.astro.getMoonset()));
                // Both arcs are advanced to the same minute value, so they stay in sync.
                moonView.update(this.currentMinutes);

            } catch (Exception e) { e.fillInStackTrace(); }

        }

    }
}
