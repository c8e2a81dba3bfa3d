package app.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records a named app event (for example "Get_last_location") with its value.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, event + ": " + value);
    }
}
