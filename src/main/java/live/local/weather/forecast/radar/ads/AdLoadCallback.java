/*
 * Handles the result of AppOpenAd.load, which AdOpenLoader.loadAd starts, and writes it back into
 * that loader. Both outcomes clear the loading flag so a later request can go out. A success also
 * stores the ad and its load time in milliseconds, which the loader uses for its 4-hour freshness
 * check.
 */
package live.local.weather.forecast.radar.ads;

import android.content.ContextWrapper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdOpen.AdOpenLoader owner;

    public AdLoadCallback(AdOpen.AdOpenLoader owner, ContextWrapper contextWrapper) {
        this.owner = owner;

    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.owner.loading = false;

    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        this.owner.ad = ad;
        this.owner.loading = false;
        this.owner.loadTime = (new Date()).getTime();

    }

}
