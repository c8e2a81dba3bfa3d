/*
 * Failure side of LocationHelper.requestLastLocation: when the last-known-location task fails, it
 * logs an analytics event and falls back to cell-tower location through the helper, which target
 * must be.
 */
package app.listeners;

import app.analytics.Analytics;

import com.google.android.gms.tasks.OnFailureListener;

public final class LastLocationFailureListener implements OnFailureListener {
    public final Object target;

    public LastLocationFailureListener(Object target) {
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        LocationHelper helper = (LocationHelper) target;
        Analytics.logEvent(helper.context, "Last_Coords_Error", "Last_Coords_Error");
        helper.fetchCellLocation();
    }
}
