package app.locale;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import live.local.weather.forecast.radar.MainActivity;

/**
 * Starts the in-app review request. The result is handled by ReviewCompleteListener.
 */
public final class InAppReviewHelper {

    public static void requestReview(final MainActivity activity) {
        final Context context = activity.getApplicationContext();
        // Runs only while "time_rate" is 0; any other stored value skips the review entirely.
        if (SharedPrefs.readLong(context, "time_rate") == 0) {
            // Uses the activity when there is no application context.
            final Context cx = context != null ? context : activity;
            final ReviewManager manager = ReviewManagerFactory.create(cx);
            // Without a usable Play Store the request fails, and the listener takes its failure
            // branch and prints the error.
            manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(manager, activity));
        }
    }
}
