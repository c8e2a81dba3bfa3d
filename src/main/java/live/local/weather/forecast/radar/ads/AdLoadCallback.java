package live.local.weather.forecast.radar.ads;

import android.content.ContextWrapper;

import java.util.Date;

import p2.i_2;

/**
 * Receives the result of an app-open ad request and updates the owning loader.
 */
public final class AdLoadCallback extends r2.a_2.a_3 {
    public final AdOpen.AdOpenLoader owner;

    public AdLoadCallback(AdOpen.AdOpenLoader owner, ContextWrapper contextWrapper) {
        this.owner = owner;

    }

    @Override
    public final void k(i_2 error) {
        // Clearing loading on failure lets the next loadAd call start a new request.
        this.owner.loading = false;

    }

    @Override
    public final void m(Object obj) {
        r2.a_2 ad = (r2.a_2) obj;
        this.owner.ad = ad;
        this.owner.loading = false;
        // Load time starts the 4-hour freshness window checked before showing.
        this.owner.loadTime = (new Date()).getTime();

    }

}
