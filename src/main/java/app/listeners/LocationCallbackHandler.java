/*
 * Receives fused location provider callbacks on behalf of a LocationHelper. An unavailable
 * location falls back to IP location on a LocationActivity host; on other hosts it prepares a "set
 * location manually" snackbar. A result with a usable fix sets LocationHelper.locationFound and
 * passes the coordinates to fetchPlaceName for reverse geocoding. A fix of (0, 0) is retried
 * through the last known location instead.
 */
package app.listeners;

import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import app.analytics.Analytics;
import app.logging.ErrorLogger;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import live.local.weather.forecast.radar.activity.LocationActivity;

import ui.DelayedRunnable;

public final class LocationCallbackHandler extends LocationCallback {
    public final LocationHelper helper;

    public LocationCallbackHandler(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        Log.e("my onLocationAvailability", "QQQ" + locationAvailability.isLocationAvailable());
        // Only the unavailable case is acted on here; when location is available, the work waits
        // for onLocationResult.
        if (!locationAvailability.isLocationAvailable()) {
            LocationHelper locationHelper = this.helper;
            Analytics.logEvent(locationHelper.context, "LocationResponseNo", "LocationResponseNo");
            androidx.appcompat.app.AppCompatActivity hostActivity = locationHelper.activity;
            if (hostActivity instanceof LocationActivity) {
                Log.d("my loc available", "is false and start ipLoc");
                ((LocationActivity) hostActivity).loadIpLocation();
                return;
            }
            // Any other host (the main screen's title button) shows the prompt over its content.
            locationHelper.hideLoadingState();
            // hideLoadingState returns at once for hosts other than LocationActivity, so on this
            // path the only visible effect is this snackbar. It is attached to the window's
            // content view and is not shown here; it goes to a DelayedRunnable posted 5000 ms
            // later on a Handler of the calling thread.
            Snackbar snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), "Please, set location manually", Snackbar.LENGTH_LONG);
            // The cast below treats the snackbar view's first child as a SnackbarContentLayout,
            // which depends on the Material snackbar's internal layout; any other first child
            // would throw ClassCastException.
            View snackbarView = snackbar.getView();
            ((SnackbarContentLayout) ((ViewGroup) snackbarView).getChildAt(0)).getMessageView().setTextColor(-16645630);
            snackbarView.setBackgroundTintList(ColorStateList.valueOf(-2960686));
            new Handler().postDelayed(new DelayedRunnable(1, snackbar), 5000L);
        }
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Location location;
        try {
            // An empty location list makes get(0) throw, which is logged and ends the callback
            // with no fallback.
            location = (Location) locationResult.getLocations().get(0);
            Log.d("my loc result", locationResult.toString());
        } catch (Exception e) {
            ErrorLogger.log(e, "my loc result err");
            return;
        }
        try {
            // Only a fix of exactly (0.0, 0.0) is rejected and retried via the last known
            // location; a real fix with just one zero coordinate passes.
            if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                Analytics.logEvent(this.helper.context, "Gps_Coords_is_0_0", "Gps_Coords_is_0_0");
                this.helper.requestLastLocation();
                return;
            }
            // Set before geocoding so that the success handler in fetchPlaceName logs AddPlaceGPS
            // once and then clears the flag.
            LocationHelper.locationFound = true;
            Analytics.logEvent(this.helper.context, "Gps_Coords_OK", "Gps_Coords_OK");
            this.helper.fetchPlaceName(location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            ErrorLogger.log(e, "my loc result err");
        }
    }
}
