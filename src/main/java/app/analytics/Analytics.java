package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records a named app event (for example "Get_last_location") with its value, in the log and in
 * Firebase Analytics.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, event + ": " + value);
        Bundle params = new Bundle();
        params.putString("value", value);
        // Firebase wants event names of letters, digits and underscores, starting with a letter
        // and at most 40 characters.
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
