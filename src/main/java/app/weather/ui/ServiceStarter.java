/*
 * Runnable that starts MyService from the fragment's activity unless the service's static
 * serviceRunning flag is already set.
 */
package app.weather.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import live.local.weather.forecast.radar.MyService;

public final class ServiceStarter implements Runnable {
        public final CitySearchFragment fragment;

        public ServiceStarter(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

        @Override
        public final void run() {
        Fragment host = this.fragment;
        if (!MyService.serviceRunning) {
            // If the fragment is no longer attached, requireActivity throws and the catch only
            // prints it, so the service is not started.
            try {
                Intent intent = new Intent(host.requireActivity(), MyService.class);
                host.requireActivity().startService(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
