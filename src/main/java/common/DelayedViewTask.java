package common;

import android.view.View;

import live.local.weather.forecast.radar.activity.RadarActivity;

/**
 * Posted when a radar layer is picked: kind 1 shows the web view once the layer buttons are hidden.
 */
public final class DelayedViewTask implements Runnable {
    public final int kind;
    public final RadarActivity activity;

    public DelayedViewTask(int kind, RadarActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any other kind does nothing when run.
        if (kind == 1) {
            // This runs after a delay, so webView must still be set on the activity by then.
            activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
