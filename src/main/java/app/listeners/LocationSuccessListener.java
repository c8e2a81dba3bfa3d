/*
 * Serves two callers through one Object target. onSuccess handles the last-known-location task
 * that LocationHelper.requestLastLocation starts, and showError logs a consent-form error for
 * SplashActivity and then starts ads. Each method casts target to its own type, so target must
 * match the method in use.
 */
package app.listeners;

import android.location.Location;
import android.util.Log;

import app.analytics.Analytics;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.FormError;

import live.local.weather.forecast.radar.activity.SplashActivity;

public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final Object target;

    public LocationSuccessListener(Object target) {
        this.target = target;
    }

    @Override
    public void onSuccess(Location location) {
        LocationHelper helper = (LocationHelper) target;
        Location location2 = location;
        // A null location means no fix was cached. The cell-tower fallback then runs, and any
        // exception it throws is printed and swallowed.
        if (location2 != null) {
            Analytics.logEvent(helper.context, "Last_Coords_OK", "Last_Coords_OK");
            LocationHelper.locationFound = true;
            helper.fetchPlaceName(location2.getLatitude(), location2.getLongitude());
        } else {
            Analytics.logEvent(helper.context, "Last_Coords_Error", "Last_Coords_Error");
            try {
                helper.fetchCellLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showError(FormError error) {
        SplashActivity splashActivity = (SplashActivity) target;
        Log.w("my tag", error.getErrorCode() + ": " + error.getMessage());
        splashActivity.startAds();
    }
}
