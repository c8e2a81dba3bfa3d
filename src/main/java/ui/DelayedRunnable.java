package ui;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.dao.AppDatabaseHolder;
import app.helpers.SubscribeInfo;
import app.listeners.AppState;
import app.weather.ui.CitySearchFragment;
import app.weather.ui.ServiceStarter;

import com.google.android.material.snackbar.Snackbar;

import live.local.weather.forecast.radar.activity.SplashActivity;

import splash.SplashState;

/**
 * A job posted with a delay, picked by kind; target must be the type that kind's branch casts to:
 * 1 shows a prepared snackbar, 2 closes a dialog shown a moment ago, 5 adds the place picked on the
 * search page, 3 (and any other) ends the splash ad step.
 */
public final class DelayedRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 1, 2 and 5 have their own branch; 3, 4 and any other kind fall to the splash
        // branch, so target must then be a SplashActivity.
        switch (kind) {
            case 1:
                ((Snackbar) target).show();
                break;
            case 2:
                ((DialogFragment) target).dismiss();
                break;
            case 5:
                // A place picked on the main screen's search page: saved, then the main screen
                // is rebuilt with its new page.
                CitySearchFragment fragment = (CitySearchFragment) target;
                // Set before the insert, so it stays true even when the insert or a later step
                // throws.
                AppState.newPlace = true;
                try {
                    // The insert runs on whatever thread runs this job. A failure in any of these
                    // four steps skips the steps after it and shows the same toast.
                    AppDatabaseHolder.getInstance(fragment.requireContext().getApplicationContext()).database.locationDao().insert(fragment.selectedLocation);
                    AppState.loadLocations();
                    new ServiceStarter(fragment).run();
                    new SubscribeInfo(fragment.requireActivity(), fragment.requireActivity()).subscribe(fragment.selectedLocation);
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), "Error to start selected location", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // The ad step is over (shown and closed, or none loaded). The next screen opens
                // here unless the 14-second timeout (SplashRunnable) has opened it already.
                SplashActivity activity = (SplashActivity) target;
                // When the timeout path has run first, this branch does nothing, so the next
                // screen opens only once.
                if (!SplashState.timedOut) {
                    // completed is set before openNextScreen runs.
                    SplashState.completed = true;
                    activity.openNextScreen();
                }
                break;
        }
    }
}
