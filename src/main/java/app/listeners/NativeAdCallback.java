/*
 * Serves two callers through one Object target. As a native-ad load listener, it binds a loaded
 * NativeAd into the NativeAdView of an AdNativeFragment, shows or hides each optional asset and
 * registers the ad on the view. As the failure listener of the location-settings check in
 * LocationHelper.startLocationUpdates, it logs the error and picks a recovery. Each method casts
 * target to its own type, so a mismatched target throws ClassCastException.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.weather.ui.AdCallback;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.Objects;

import live.local.weather.forecast.radar.fragment.AdNativeFragment;

public final class NativeAdCallback implements OnFailureListener, NativeAd.OnNativeAdLoadedListener {
    public final Object target;

    public NativeAdCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdNativeFragment fragment = (AdNativeFragment) target;
        try {
            // The ad is no longer needed once the hosting activity is gone
            if (fragment.requireActivity().isDestroyed()) {
                nativeAd.destroy();
                return;
            }
        } catch (Exception e) {
            // Detached from its activity: the ad is not needed either.
            nativeAd.destroy();
            return;
        }
        // Assets are looked up by fixed view ids inside the fragment's ad view. Headline, media,
        // body, call-to-action and icon are required, and requireNonNull throws
        // NullPointerException when the layout lacks one.
        NativeAdView adView = fragment.nativeAdView;
        adView.setMediaView((MediaView) adView.findViewById(2131296332));
        adView.setHeadlineView(adView.findViewById(2131296330));
        adView.setBodyView(adView.findViewById(2131296328));
        adView.setCallToActionView(adView.findViewById(2131296329));
        adView.setIconView(adView.findViewById(2131296327));
        adView.setStoreView(adView.findViewById(2131296333));
        View headlineView = adView.getHeadlineView();
        Objects.requireNonNull(headlineView);
        TextView headlineText = (TextView) headlineView;
        // A missing headline leaves the text empty instead of aborting the bind.
        String headline = nativeAd.getHeadline();
        headlineText.setText(headline);
        MediaView mediaView = adView.getMediaView();
        Objects.requireNonNull(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // A missing body becomes INVISIBLE and keeps its space, while a missing icon below becomes
        // GONE and gives its space up.
        if (nativeAd.getBody() == null) {
            View bodyView = adView.getBodyView();
            Objects.requireNonNull(bodyView);
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            View bodyView = adView.getBodyView();
            Objects.requireNonNull(bodyView);
            bodyView.setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = adView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            View callToActionView = adView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.VISIBLE);
            // The text is replaced only when it is longer than one character; an empty or
            // one-character call to action leaves the view visible with the layout's own text.
            if (nativeAd.getCallToAction().length() > 1) {
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }
        if (nativeAd.getIcon() == null) {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);
        } else {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The store view is the only optional one; when the layout lacks it, the store asset is
        // skipped.
        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                View storeView = adView.getStoreView();
                Objects.requireNonNull(storeView);
                storeView.setVisibility(View.INVISIBLE);
            } else {
                View storeView = adView.getStoreView();
                Objects.requireNonNull(storeView);
                storeView.setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }
        // Called after every asset view is filled, as the Google Mobile Ads SDK expects, which
        // ties the ad to this view.
        adView.setNativeAd(nativeAd);
        MediaContent mediaContent = nativeAd.getMediaContent();
        Objects.requireNonNull(mediaContent);
        VideoController videoController = mediaContent.getVideoController();
        // Lifecycle callbacks are attached only for video media; the controller is fetched either
        // way.
        if (mediaContent.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new AdCallback());
        }
    }

    @Override
    public void onFailure(Exception exc) {
        LocationHelper helper = (LocationHelper) target;
        Analytics.logEvent(helper.context, "LocationResponseError", "LocationResponseError");
        Log.e("my loc response", "onFail");
        // An ApiException with any status other than 6 ends after the event and the log; a failure
        // that is not an ApiException falls back to the last known location.
        if (exc instanceof ApiException) {
            ApiException apiException = (ApiException) exc;
            // 6: the location settings can be resolved by the user
            if (apiException.getStatusCode() == 6) {
                helper.promptEnableGps();
            }
        } else {
            helper.requestLastLocation();
        }
    }
}
