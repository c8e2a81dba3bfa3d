package live.local.weather.forecast.radar.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

    /**
     * Resets the loader when the shown ad ends so a new ad can be loaded and shown.
     */
    public final class AdDismissCallback extends FullScreenContentCallback {
        public final AdOpen.AdOpenLoader owner;

        public final Activity activity;

        public AdDismissCallback(AdOpen.AdOpenLoader owner, Activity shownActivity ) {
            this.owner = owner;
            activity = shownActivity;
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            // Clearing the ad forces the next show to load a fresh one rather than reuse this one.
            owner.ad = null;
            owner.showing = false;
            // Follow-up work runs after 1000 ms and 2000 ms, once the ad has left the screen: the
            // next ad is requested, then the ad-showing flag the splash screen checks is cleared.
            new Handler().postDelayed(() -> owner.loadAd(activity), 1000);
            new Handler().postDelayed(() -> AdOpen.adShowing = false, 2000);

        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError error) {

            // Same reset as dismissal so a failed show does not leave the loader stuck as showing.
            owner.ad = null;
            owner.showing = false;

        }

        @Override
        public final void onAdShowedFullScreenContent() {
            owner.ad = null;
        }

    }
