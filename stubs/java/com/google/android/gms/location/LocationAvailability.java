/* Stand-in for Google Play services location (outside service: Play services is a host program these
   machines lack). Answers come from android.location.LocationManager. */
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[" + available + "]";
    }
}
