package app.listeners;

import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import app.analytics.Analytics;
import app.logging.ErrorLogger;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import live.local.weather.forecast.radar.activity.LocationActivity;

import ui.DelayedRunnable;

public final class LocationCallbackHandler extends i3.c_2 {
    public final LocationHelper helper;

    public LocationCallbackHandler(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void a(LocationAvailability locationAvailability) {
        Log.e("my onLocationAvailability", "QQQ" + (locationAvailability.m < 1000));
        // Values of 1000 or more mean location is unavailable.
        if (locationAvailability.m >= 1000) {
            LocationHelper locationHelper = this.helper;
            Analytics.logEvent(locationHelper.context, "LocationResponseNo", "LocationResponseNo");
            androidx.appcompat.app.c_2 hostActivity = locationHelper.activity;
            if (hostActivity instanceof LocationActivity) {
                Log.d("my loc available", "is false and start ipLoc");
                ((LocationActivity) hostActivity).loadIpLocation();
                return;
            }
            // Any host other than LocationActivity reaches this cast and throws
            // ClassCastException.
            locationHelper.hideLoadingState();
            Snackbar snackbar = Snackbar.g(((LocationActivity) hostActivity).selectedPanel, "Please, set location manually");
            BaseTransientBottomBar.e_2 snackbarView = snackbar.i;
            ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(-16645630);
            snackbarView.setBackgroundTintList(ColorStateList.valueOf(-2960686));
            // The runnable runs five seconds after being posted.
            new Handler().postDelayed(new DelayedRunnable(1, snackbar), 5000L);
        }
    }

    @Override
    public final void b(LocationResult locationResult) {
        Location location;
        try {
            // An empty result throws here; it is logged and ignored.
            location = (Location) locationResult.j.get(0);
            Log.d("my loc result", locationResult.toString());
        } catch (Exception e) {
            ErrorLogger.log(e, "my loc result err");
            return;
        }
        try {
            // A 0,0 fix counts as invalid and triggers a fall back to the last known location.
            if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                Analytics.logEvent(this.helper.context, "Gps_Coords_is_0_0", "Gps_Coords_is_0_0");
                this.helper.requestLastLocation();
                return;
            }
            LocationHelper.locationFound = true;
            Analytics.logEvent(this.helper.context, "Gps_Coords_OK", "Gps_Coords_OK");
            this.helper.fetchPlaceName(location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            ErrorLogger.log(e, "my loc result err");
        }
    }
}
