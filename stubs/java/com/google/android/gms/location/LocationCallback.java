/* Stand-in for Google Play services location (outside service: Play services is a host program these
   machines lack). Answers come from android.location.LocationManager. */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
