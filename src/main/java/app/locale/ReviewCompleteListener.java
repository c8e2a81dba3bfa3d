package app.locale;

import android.app.Activity;
import android.content.Intent;

import app.review.ReviewFlowListener;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.Objects;

import live.local.weather.forecast.radar.MainActivity;

import q3.z_2;

/**
 * Runs when the request for review info finishes and, on success, starts the review flow on the
 * activity.
 */
public final class ReviewCompleteListener implements q3.e_2 {

    public final e4.f_2 reviewManager;
    public final MainActivity activity;

    public ReviewCompleteListener(e4.f_2 reviewManager, MainActivity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.o()) {
            final e4.b_2 reviewInfo = (e4.b_2) task.k();
            final e4.f_2 manager = this.reviewManager;
            final boolean noFlowNeeded = reviewInfo.b();
            final Activity host = this.activity;
            z_2 flowTask;
            // When this flag is set, the flow task completes at once and no screen is shown.
            if (noFlowNeeded) {
                flowTask = q3.m_2.e(null);
            } else {
                // show the review flow through the Play Core dialog activity
                final Intent intent = new Intent(host, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                intent.putExtra("window_flags", host.getWindow().getDecorView().getWindowSystemUiVisibility());
                final q3.k_2 completionSource = new q3.k_2<>();
                // The result receiver completes completionSource when the dialog activity
                // finishes, and that completes flowTask.
                intent.putExtra("result_receiver", new e4.e_2(manager.b, completionSource));
                host.startActivity(intent);
                flowTask = completionSource.a;
            }
            // ReviewFlowListener is attached on both paths, whether or not a screen was shown.
            flowTask.c(new ReviewFlowListener(host));
        } else {
            final Throwable e = task.j();
            // A failed task with no exception throws NullPointerException here.
            Objects.requireNonNull(e);
            e.printStackTrace();
        }
    }
}
