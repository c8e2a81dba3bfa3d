package app.weather.ui;

import app.ads.AdVideoControl;

/**
 * Every video event is ignored.
 */
public final class AdCallback extends AdVideoControl.Callbacks {
    @Override
    public final void onVideoEvent() {
    }
}
