package actions;

import live.local.weather.forecast.radar.MainActivity;

/**
 * Posted by MainActivity.restartActivity after it has started its own intent again: mode 2
 * finishes the old instance, so only the new one stays.
 */
public final class DelayedRestartRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedRestartRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // mode is not read here; whatever its value, target must be a MainActivity or the cast
        // throws ClassCastException.
        MainActivity activity = (MainActivity) target;
        activity.finish();
        // No transition, so the new instance simply replaces the old one.
        activity.overridePendingTransition(0, 0);
    }
}
