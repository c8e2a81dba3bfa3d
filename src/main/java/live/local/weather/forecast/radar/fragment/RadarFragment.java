/*
 * Shows a radar card that is either an animation or a static image, chosen by the
 * "keySwitchBackgroundAnimation" preference. Tapping the card row opens a listener built from this
 * fragment. refreshAnimation can be called again after the preference changes to swap which view
 * is visible.
 */
package live.local.weather.forecast.radar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.weather.ui.WindyMapClickListener;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

public class RadarFragment extends Fragment {
    public FragmentActivity activity;

    public LottieAnimationView radarAnimation;
    public ImageView radarImage;

    public Location location = null;

    /**
     * The preference defaults to true, so the animation shows when no value is stored. Exactly one
     * of the two views is visible afterwards. If the views are not bound yet, the resulting
     * exception is caught and printed.
     */
    public final void refreshAnimation() {
        try {
            if (SharedPrefs.readBoolean(activity, "keySwitchBackgroundAnimation", true)) {
                radarAnimation.setVisibility(View.VISIBLE);
                radarImage.setVisibility(View.GONE);
            } else {
                radarAnimation.setVisibility(View.GONE);
                radarImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_radar, container, false);

        radarAnimation = view.findViewById(R.id.radar_display);
        radarImage = view.findViewById(R.id.radar_image);
        CardView card = view.findViewById(R.id.radar_card);

        // Runs only after both views are found, so the first display already matches the stored
        // preference.
        refreshAnimation();

        LinearLayout radarLayout = view.findViewById(R.id.radar_layout);
        radarLayout.setOnClickListener(new WindyMapClickListener(this));

        return view;
    }

}
