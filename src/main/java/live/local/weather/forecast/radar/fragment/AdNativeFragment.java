/*
 * Inflates the native ad layout and exposes its container and a loaded flag to other code. No ad
 * is requested or shown here, and nativeAdView is never assigned in this class.
 */
package live.local.weather.forecast.radar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.NativeAdView;

import live.local.weather.forecast.radar.R;

public class AdNativeFragment extends Fragment {
    public FragmentActivity activity;
    public NativeAdView nativeAdView;
    public FrameLayout adContainer;
    public boolean adLoaded;


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_ad_native, container, false);
        adContainer = view.findViewById(R.id.ad_container);
        // Reset on every view inflation, so a recreated view always starts as not loaded even when
        // the fragment instance is reused.
        adLoaded = false;
        return view;
    }
}
