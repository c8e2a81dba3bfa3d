package ui;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import live.local.weather.forecast.radar.activity.SplashActivity;

import splash.SplashState;

/**
 * A job posted with a delay, picked by kind; target must be the type that kind's branch casts to:
 * 1 shows a prepared snackbar, 2 closes a dialog shown a moment ago, 3 ends the splash ad step.
 */
public final class DelayedRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((Snackbar) target).show();
                break;
            case 2:
                // The dialog may have been closed by the user meanwhile.
                DialogFragment dialog = (DialogFragment) target;
                if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                // The ad step is over (shown and closed, or none loaded). The next screen opens
                // here unless the 14-second timeout (SplashRunnable) has opened it already.
                SplashActivity activity = (SplashActivity) target;
                if (!SplashState.timedOut) {
                    SplashState.completed = true;
                    activity.openNextScreen();
                }
                break;
        }
    }
}
