package app.review;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.locale.SharedPrefs;

/**
 * Runs when the in-app review flow has finished, shown or not. It stores the time in "time_rate",
 * so InAppReviewHelper, which asks only while "time_rate" is 0, does not ask again until the
 * splash screen resets it.
 */
public final class ReviewFlowListener implements OnCompleteListener<Void> {
    public final Activity activity;

    public ReviewFlowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Written whatever the task's result, since the review API does not report whether the
        // dialog appeared. The value is milliseconds since the epoch.
        SharedPrefs.writeLong(System.currentTimeMillis(), activity.getApplicationContext(), "time_rate");
    }
}
