package app.listeners;

import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.analytics.Analytics;

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SplashActivity;

/**
 * Like the other holders, which method is usable depends on the runtime type of target.
 */
public final class LocationSuccessListener implements q3.g_2, d.b_2 {
    public final Object target;

    public LocationSuccessListener(Object target) {
        this.target = target;
    }

    @Override
    public void a(Object location) {
        LocationHelper helper = (LocationHelper) target;
        Location location2 = (Location) location;
        // A null last location means the device has none cached, so it drops down to cell-based
        // lookup.
        if (location2 != null) {
            Analytics.logEvent(helper.context, "Last_Coords_OK", "Last_Coords_OK");
            // Marks a real fix so the later geocode success logs AddPlaceGPS once.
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

    @Override
    public void b(Object callback) {
        Uri uri = (Uri) callback;
        t1.u_2 fragment = (t1.u_2) target;
        I5.k_2.f(fragment, "this$0");
        HttpTransaction httpTransaction = ((t1.A_2) fragment.j.getValue()).f.d();
        // Saving needs both a chosen URI and a loaded transaction; either being null shows the
        // failure toast.
        if (uri != null && httpTransaction != null) {
            I5.t_2.c(R5.y_2.b(fragment), null, new t1.w_2(fragment, uri, httpTransaction, null), 3);
        } else {
            Toast.makeText(fragment.requireContext(), R.string.fail_save, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(h4.b_2 error) {
        SplashActivity splashActivity = (SplashActivity) target;
        Log.w("my tag", error.a + ": " + error.b);
        // A consent or info error is only logged; launch goes on anyway.
        splashActivity.continueLaunch();
    }
}
