/* Stand-in for Google Play services location (outside service: Play services is a host program these
   machines lack). Answers come from android.location.LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private final Context context;
    private final Map<LocationCallback, Registration> registrations = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location over the device providers, or null when there is none. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newestLastKnown());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Picks whichever of the GPS, network and passive last fixes is newest, whereas the SDK
     * returns its own fused last location.
     */
    private Location newestLastKnown() {
        LocationManager manager = manager();
        Location best = null;
        if (manager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Delivers updates to the callback on the looper: first the availability (is a provider on),
     * then the last known location if any, then each new fix from the enabled providers, until
     * the request's number of updates is reached or the callback is removed.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager manager = manager();
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        Registration registration = new Registration(request, callback, new Handler(target));
        try {
            String provider = null;
            if (manager != null) {
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // Only one platform provider feeds the updates, GPS first for high accuracy and
                // network first for any other priority, unlike the SDK, which fuses its sources.
                if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                    provider = gps ? LocationManager.GPS_PROVIDER : network ? LocationManager.NETWORK_PROVIDER : null;
                } else {
                    provider = network ? LocationManager.NETWORK_PROVIDER : gps ? LocationManager.GPS_PROVIDER : null;
                }
            }
            registrations.put(callback, registration);
            final boolean available = provider != null;
            final Location last = newestLastKnown();
            registration.handler.post(() -> {
                if (!registration.active) {
                    return;
                }
                callback.onLocationAvailability(new LocationAvailability(available));
                if (available && last != null) {
                    registration.deliver(last);
                }
            });
            if (provider != null) {
                // The minimum distance is fixed at 0, whereas the SDK honors a smallest
                // displacement set on the request.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, registration, target);
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            registrations.remove(callback);
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Registration registration = registrations.remove(callback);
        if (registration != null) {
            registration.stop();
        }
        return Tasks.forResult(null);
    }

    private final class Registration implements LocationListener {
        final LocationRequest request;
        final LocationCallback callback;
        final Handler handler;
        boolean active = true;
        int delivered;

        Registration(LocationRequest request, LocationCallback callback, Handler handler) {
            this.request = request;
            this.callback = callback;
            this.handler = handler;
        }

        void deliver(Location location) {
            if (!active) {
                return;
            }
            delivered++;
            if (delivered >= request.getNumUpdates()) {
                registrations.remove(callback);
                stop();
            }
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        void stop() {
            active = false;
            LocationManager manager = manager();
            if (manager != null) {
                manager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * Availability is reported only once, at registration; provider changes reach no callback
         * here, whereas the SDK calls onLocationAvailability again when availability changes.
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
