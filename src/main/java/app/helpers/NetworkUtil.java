package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import live.local.weather.forecast.radar.R;

/**
 * Connectivity checks used before network calls and to explain failed ones.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * True when the device has an active network that is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        // No connectivity service counts as offline, so callers skip the request instead of
        // failing on a null manager.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A null result means no network is active, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Tells the user that the request failed for want of a connection.
     */
    public static void showConnectionError(Context context) {
        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }
}
