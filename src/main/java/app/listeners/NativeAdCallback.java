package app.listeners;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.NativeVideoCallbacks;
import app.analytics.Analytics;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.Ei;
import com.google.android.gms.internal.ads.Vd;
import com.google.android.gms.internal.ads.xl;

import java.util.Objects;

import live.local.weather.forecast.radar.fragment.AdNativeFragment;

import w2.N0_2;

/**
 * Shared callback holder: each interface method casts target to a different type, so the same
 * instance only works for the callback that matches what was passed in.
 */
public final class NativeAdCallback implements q3.f_2, D2.b_2.c_2 {
    public final Object target;

    public NativeAdCallback(Object target) {
        this.target = target;
    }

    @Override
    public void a(Ei nativeAd) {
        // Only valid when target is an AdNativeFragment; any other type throws ClassCastException
        // here.
        AdNativeFragment fragment = (AdNativeFragment) target;
        try {
            // The ad is no longer needed once the hosting activity is gone
            if (fragment.requireActivity().isDestroyed()) {
                try {
                    // Destroys the ad and returns without binding, so a dead activity never gets
                    // views filled.
                    nativeAd.a.v();
                    return;
                } catch (RemoteException e) {
                    xl.e("", e);
                    return;
                }
            }
        } catch (Exception e) {
        }
        NativeAdView adView = fragment.nativeAdView;
        // Views have to be registered with the ad view before its getters can return them; every
        // later lookup relies on this.
        adView.setMediaView((MediaView) adView.findViewById(2131296332));
        adView.setHeadlineView(adView.findViewById(2131296330));
        adView.setBodyView(adView.findViewById(2131296328));
        adView.setCallToActionView(adView.findViewById(2131296329));
        adView.setIconView(adView.findViewById(2131296327));
        adView.setStoreView(adView.findViewById(2131296333));
        View headlineView = adView.getHeadlineView();
        // Headline, media, body, call to action and icon views are required; a layout without one
        // of them throws here.
        Objects.requireNonNull(headlineView);
        TextView headlineText = (TextView) headlineView;
        String headline;
        try {
            headline = nativeAd.a.p();
        } catch (RemoteException e) {
            xl.e("", e);
            // A headline that cannot be fetched leaves the text empty instead of aborting the
            // bind.
            headline = null;
        }
        headlineText.setText(headline);
        MediaView mediaView = adView.getMediaView();
        Objects.requireNonNull(mediaView);
        mediaView.setMediaContent(nativeAd.e());
        if (nativeAd.c() == null) {
            View bodyView = adView.getBodyView();
            Objects.requireNonNull(bodyView);
            // INVISIBLE, not GONE, keeps the layout size stable when the body is missing.
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            View bodyView = adView.getBodyView();
            Objects.requireNonNull(bodyView);
            bodyView.setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            View callToActionView = adView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            View callToActionView = adView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.VISIBLE);
            // Text of one character or less is not copied, so the view keeps its layout text while
            // still visible.
            if (nativeAd.d().length() > 1) {
                ((TextView) adView.getCallToActionView()).setText(nativeAd.d());
            }
        }
        if (nativeAd.c == null) {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            // The icon uses GONE, so unlike body and call to action it gives up its space.
            iconView.setVisibility(View.GONE);
        } else {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            ((ImageView) iconView).setImageDrawable(nativeAd.c.b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The store view is optional; the layout may leave it out.
        if (adView.getStoreView() != null) {
            if (nativeAd.f() == null) {
                View storeView = adView.getStoreView();
                Objects.requireNonNull(storeView);
                storeView.setVisibility(View.INVISIBLE);
            } else {
                View storeView = adView.getStoreView();
                Objects.requireNonNull(storeView);
                storeView.setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.f());
            }
        }
        // Registered only after every asset view is filled.
        adView.setNativeAd(nativeAd);
        N0_2 mediaContent = nativeAd.e();
        Objects.requireNonNull(mediaContent);
        p2.n_2 videoController = mediaContent.b;
        Vd mediaContentDelegate = mediaContent.a;
        try {
            // The controller is attached only when the delegate supplies one; a RemoteException
            // just skips video wiring.
            if (mediaContentDelegate.zzh() != null) {
                videoController.b(mediaContentDelegate.zzh());
            }
        } catch (RemoteException e) {
            xl.e("Exception occurred while getting video controller", e);
        }
        boolean hasVideoContent;
        // Reads under the controller's lock, since the field can be set on another thread.
        synchronized (videoController.a) {
            hasVideoContent = videoController.b != null;
        }
        if (hasVideoContent) {
            videoController.a(new NativeVideoCallbacks());
        }
    }

    @Override
    public void d(Exception exc) {
        // Only valid when target is a LocationHelper.
        LocationHelper helper = (LocationHelper) target;
        Analytics.logEvent(helper.context, "LocationResponseError", "LocationResponseError");
        Log.e("my loc response", "onFail");
        if (exc instanceof O2.i_2) {
            O2.i_2 apiException = (O2.i_2) exc;
            // 6: the location settings can be resolved by the user
            if (apiException.j.j == 6) {
                helper.promptEnableGps();
            }
        } else {
            // Errors of other types fall back to the last known location.
            helper.requestLastLocation();
        }
    }
}
