/*
 * Video lifecycle callback whose video-end override does nothing; other callbacks keep their
 * defaults.
 */
package app.weather.ui;

import com.google.android.gms.ads.VideoController;

public final class AdCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
    }
}
