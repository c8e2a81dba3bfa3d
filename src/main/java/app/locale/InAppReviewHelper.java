package app.locale;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

import live.local.weather.forecast.radar.MainActivity;

import q3.z_2;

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
            final e4.i_2 reviewService = new e4.i_2(cx);
            final e4.f_2 f_2 = new e4.f_2(reviewService);
            final e4.i_2 service = f_2.a;
            final f4.f_2 logger = e4.i_2.c;
            logger.a("requestInAppReview (%s)", service.b);
            z_2 a;
            // With no service connection, the request resolves as a failed task with code -1. The
            // listener then takes its failure branch and prints the error.
            if (service.a == null) {
                // no usable Play Store: fail with a review error
                final Object[] args = new Object[0];
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore",
                            f4.f_2.b(logger.a, "Play Store app is either not installed or not the official version", args));
                }
                final Locale locale = Locale.getDefault();
                final Integer errorCode = -1;
                final HashMap errorMessages = g4.a_2.a;
                final Integer errorKey = -1;
                final String message = String.format(locale, "Review Error(%d): %s", errorCode,
                        !errorMessages.containsKey(errorKey) ? ""
                        : (String) errorMessages.get(errorKey)
                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                        + (String) g4.a_2.b.get(errorKey) + ")");
                final Status status = new Status(-1, message, null, null);
                a = q3.m_2.d(new e4.a_2(status));
            } else {
                final q3.k_2 completionSource = new q3.k_2<>();
                final f4.o_2 connection = service.a;
                final e4.g_2 request = new e4.g_2(service, completionSource, completionSource);
                // The completion source is registered before the request is posted, so a result
                // arriving immediately is not lost.
                synchronized (connection.f) {
                    connection.e.add(completionSource);
                    completionSource.a.c(new H6.d_2(3, connection, completionSource));
                }
                synchronized (connection.f) {
                    // The counter counts callers; any value above zero means an earlier caller
                    // already holds the connection, and that is only logged.
                    if (connection.k.getAndIncrement() > 0) {
                        final f4.f_2 connectionLogger = connection.b;
                        final Object[] args = new Object[0];
                        if (Log.isLoggable("PlayCore", 3)) {
                            Log.d("PlayCore", f4.f_2.b(connectionLogger.a, "Already connected to the service.", args));
                        }
                    }
                }
                final f4.i_2 requestRunnable = new f4.i_2(connection, completionSource, request);
                // The request runs on the connection's handler, not on the caller's thread.
                connection.a().post(requestRunnable);
                a = completionSource.a;
            }
            a.c(new ReviewCompleteListener(f_2, activity));
        }
    }
}
