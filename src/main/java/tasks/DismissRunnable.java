package tasks;

import androidx.fragment.app.DialogFragment;

import live.local.weather.forecast.radar.activity.LocationActivity;

/**
 * A short delayed step after a search row was picked, by kind: 1 puts the last query back into
 * the location screen's search field (the "no results" row was tapped), 2 closes the
 * duplicate-place dialog. target must be the type that kind's branch casts to.
 */
public final class DismissRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DismissRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 1 takes the dialog branch, so a target that is not a DialogFragment
        // there throws ClassCastException.
        switch (kind) {
            case 1:
                // The text watcher sees the same text as lastQuery and sends no new search.
                LocationActivity activity = (LocationActivity) target;
                activity.searchInput.setText(activity.lastQuery);
                break;
            default:
                ((DialogFragment) target).dismiss();
                break;
        }
    }
}
