package app.listeners;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The settings check that promptEnableGps starts passed, so location is on: go on to the fix.
 */
public final class GpsSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final LocationHelper helper;

    public GpsSettingsSuccessListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        // The response is not read. Success alone means the requested location settings are met.
        helper.startLocationUpdates();
    }
}
