/*
 * Turns a moon phase name into a drawable and into a localized label, each by a switch on the
 * exact English name. The two methods share the same seven case strings. Any other text, such as
 * "New Moon" or "full moon" in lower case, falls through to the new moon drawable or label. A null
 * phase throws NullPointerException, as any switch on a null String does.
 */
package app.http;


import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

import live.local.weather.forecast.radar.R;

public class MoonPhaseUtils {
    /**
     * The result is whatever ContextCompat.getDrawable returns for the chosen resource, looked up
     * through the activity's context.
     */
    public static Drawable getMoonPhaseIcon(FragmentActivity activity, String phase) {
        Drawable drawable;
        switch (phase) {
            case "Waning Gibbous":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_5_waning_gibbous);
                break;
            case "Waxing Gibbous":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_3_waxing_gibbous);
                break;
            case "Waning Crescent":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_7_waning_crescent);
                break;
            case "Full Moon":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_4_full);
                break;
            case "First Quarter":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_2_first_quarter);
                break;
            case "Last Quarter":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_6_last_quarter);
                break;
            case "Waxing Crescent":
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_1_waxing_crescent);
                break;
            // Matching is exact and case-sensitive, so "Full moon" or a trailing space lands here
            // and shows the new moon icon.
            default:
                drawable = ContextCompat.getDrawable(activity, R.drawable.moon_phase_0_new);
                break;
        }
        return drawable;
    }

    /**
     * The label comes from string resources, so it follows the device language while the phase key
     * stays English.
     */
    public static String getMoonPhaseLabel(FragmentActivity activity, String phase) {
        String label;
        // Unmatched phases get a fallback label. The case strings must match those in
        // getMoonPhaseIcon.
        switch (phase) {
            case "Waning Gibbous":
                label = activity.getString(R.string.waning_gibbous);
                break;
            case "Waxing Gibbous":
                label = activity.getString(R.string.waxing_gibbous);
                break;
            case "Waning Crescent":
                label = activity.getString(R.string.waning_crescent);
                break;
            case "Full Moon":
                label = activity.getString(R.string.full_moon);
                break;
            case "First Quarter":
                label = activity.getString(R.string.first_quarter);
                break;
            case "Last Quarter":
                label = activity.getString(R.string.last_quarter);
                break;
            case "Waxing Crescent":
                label = activity.getString(R.string.waxing_crescent);
                break;
            default:
                // Same default as the icon, so an unknown phase shows a matching new moon picture
                // and name.
                label = activity.getString(R.string.new_moon);
                break;
        }
        return label;
    }
}
