package app.logging;

import android.util.Log;

/**
 * Records a caught exception with the caller's note (for example "my service err") in the log.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable error, String message) {
        // Logs at error level under the ErrorLogger tag, with the stack trace of error.
        Log.e(TAG, message, error);
    }
}
