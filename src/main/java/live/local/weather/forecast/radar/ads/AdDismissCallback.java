package live.local.weather.forecast.radar.ads;

import A6.c_2;

import H.h_2;

import L4.f_2;

import android.app.Activity;
import android.os.Handler;

    /**
     * Resets the loader when the shown ad ends so a new ad can be loaded and shown.
     */
    public final class AdDismissCallback extends c_2 {
        public final AdOpen.AdOpenLoader owner;

        public final Activity activity;

        public AdDismissCallback(AdOpen.AdOpenLoader owner, A.c_2 showState, Activity shownActivity ) {
            super(0);
            this.owner = owner;
            activity = shownActivity;
        }

        @Override
        public final void j() {
            // Clearing the ad forces the next show to load a fresh one rather than reuse this one.
            owner.ad = null;
            owner.showing = false;
            // Follow-up work runs after 1000 ms and 2000 ms, once the ad has left the screen.
            new Handler().postDelayed(new h_2(2,this, activity), 1000);
            new Handler().postDelayed(new f_2(2,this),2000);

        }

        @Override
        public final void l() {

            // Same reset as dismissal so a failed show does not leave the loader stuck as showing.
            owner.ad = null;
            owner.showing = false;

        }

        @Override
        public final void n() {
            owner.ad = null;
        }

    }
