/*
 * Callback contract for location events: current-location selection, a found or updated Location,
 * and a loaded list of locations.
 */
package app.locale;

import java.util.List;

import live.local.weather.forecast.radar.model.Location;

public interface LocationCallback {
    void onCurrentLocationSelected();
    void onLocationFound(Location location);
    void onLocationUpdated(Location location);
    void onLocationsLoaded(List<Location> locations);
}
