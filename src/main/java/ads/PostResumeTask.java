package ads;

import android.app.Activity;

import app.locale.NotificationPermissionHelper;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.billing.BillingBlock;

/**
 * Work AdOpen posts to run a little after MainActivity resumes. Kind 0: after an app update
 * without the notification permission, asks for it again on the main screen (the switch on).
 */
public final class PostResumeTask implements Runnable {
    public final int kind;

    public PostResumeTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Other kinds do nothing.
        if (kind == 0) {
            // The front activity may have changed during the delay; only the main screen asks.
            Activity activity = BillingBlock.mainActivity;
            // A null mainActivity fails instanceof, so nothing is asked; a finishing one is
            // skipped as well.
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                NotificationPermissionHelper.updateNotificationService(activity, true);
            }
        }
    }
}
