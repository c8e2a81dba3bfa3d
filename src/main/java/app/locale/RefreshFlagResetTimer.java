/*
 * Lets a caller keep WidgetUpdater.refreshInProgress set for a fixed time; nothing happens until
 * start() is called.
 */
package app.locale;

import android.os.CountDownTimer;

import app.widget.WidgetUpdater;

/**
 * Clears WidgetUpdater.refreshInProgress once the given duration has passed. Ticks are ignored.
 */
public final class RefreshFlagResetTimer extends CountDownTimer {

    /**
     * Both values are in milliseconds and are passed straight to CountDownTimer.
     */
    public RefreshFlagResetTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        try {
            WidgetUpdater.refreshInProgress = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
