package app.http;


import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

public class MoonPhaseUtils {
    public static Drawable getMoonPhaseIcon(FragmentActivity activity, String phase) {
        Drawable drawable;
        // Unknown or unexpected phase names fall through to a default icon instead of failing.
        switch (phase) {
            case "Waning Gibbous":
                drawable = ContextCompat.getDrawable(activity, 2131165666);
                break;
            case "Waxing Gibbous":
                drawable = ContextCompat.getDrawable(activity, 2131165664);
                break;
            case "Waning Crescent":
                drawable = ContextCompat.getDrawable(activity, 2131165668);
                break;
            case "Full Moon":
                drawable = ContextCompat.getDrawable(activity, 2131165665);
                break;
            case "First Quarter":
                drawable = ContextCompat.getDrawable(activity, 2131165663);
                break;
            case "Last Quarter":
                drawable = ContextCompat.getDrawable(activity, 2131165667);
                break;
            case "Waxing Crescent":
                drawable = ContextCompat.getDrawable(activity, 2131165662);
                break;
            default:
                drawable = ContextCompat.getDrawable(activity, 2131165661);
                break;
        }
        return drawable;
    }

    public static String getMoonPhaseLabel(FragmentActivity activity, String phase) {
        String label;
        // Unmatched phases get a fallback label. The case strings must match those in
        // getMoonPhaseIcon.
        switch (phase) {
            case "Waning Gibbous":
                label = activity.getString(2131886706);
                break;
            case "Waxing Gibbous":
                label = activity.getString(2131886708);
                break;
            case "Waning Crescent":
                label = activity.getString(2131886705);
                break;
            case "Full Moon":
                label = activity.getString(2131886353);
                break;
            case "First Quarter":
                label = activity.getString(2131886352);
                break;
            case "Last Quarter":
                label = activity.getString(2131886444);
                break;
            case "Waxing Crescent":
                label = activity.getString(2131886707);
                break;
            default:
                label = activity.getString(2131886562);
                break;
        }
        return label;
    }
}
