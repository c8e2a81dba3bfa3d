package app.locale;

import android.app.Activity;

import app.review.ReviewFlowListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.Objects;

import live.local.weather.forecast.radar.MainActivity;

/**
 * Handles the result of a Play review-info request: on success it launches the review flow over
 * the held activity and hands the flow's outcome to ReviewFlowListener, on failure it prints the
 * request's exception.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {

    public final ReviewManager reviewManager;
    public final MainActivity activity;

    public ReviewCompleteListener(ReviewManager reviewManager, MainActivity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // getResult is read only on the success branch, where the task holds a ReviewInfo.
            final ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            final Activity host = this.activity;
            // The review flow is shown by the Play Store over the activity.
            final Task<Void> flowTask = this.reviewManager.launchReviewFlow(host, reviewInfo);
            // ReviewFlowListener is attached whether or not a screen was shown.
            flowTask.addOnCompleteListener(new ReviewFlowListener(host));
        } else {
            final Throwable e = task.getException();
            // Throws NullPointerException if a failed task carries no exception, before anything
            // is printed.
            Objects.requireNonNull(e);
            e.printStackTrace();
        }
    }
}
