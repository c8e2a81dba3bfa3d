/*
 * Runs when a location-settings check succeeds. If fine location permission is granted, it logs an
 * analytics event and starts fused location updates with the request given at construction. The
 * updates go to a new LocationCallbackHandler for the owning LocationHelper. Without that
 * permission, it only logs the response.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.analytics.Analytics;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationFetchCallback implements OnSuccessListener<LocationSettingsResponse> {
    public final LocationRequest request;
    public final LocationHelper owner;

    public LocationFetchCallback(LocationHelper owner, LocationRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onSuccess(LocationSettingsResponse value) {
        LocationHelper helper = owner;
        LocationRequest locationRequest = request;
        Log.e("Response", "Successful acquisition of location information!!");

        // Only fine location is checked, so a grant of coarse location alone skips the update
        // request.
        int check = ContextCompat.checkSelfPermission(helper.context, "android.permission.ACCESS_FINE_LOCATION");
        if (check == PackageManager.PERMISSION_GRANTED) {
            Analytics.logEvent(helper.context, "LocationResponseOk", "LocationResponseOk");
            FusedLocationProviderClient fusedProviderClient = helper.locationClient;
            LocationCallbackHandler callback = new LocationCallbackHandler(helper);
            // Updates arrive on the looper of the thread running this callback.
            // Preconditions.checkNotNull throws when that thread has no looper, instead of passing
            // null to the client.
            Looper looper = Looper.myLooper();
            Preconditions.checkNotNull(looper, "invalid null looper");
            // Each success registers a new callback object, so every success adds its own update
            // subscription.
            fusedProviderClient.requestLocationUpdates(locationRequest, callback, looper);
        }
    }
}
