/*
 * Handles three unrelated clicks picked by mode, casting the target in each branch. Mode 0 opens
 * the main activity's navigation drawer. Mode 1 shows a non-cancelable subscription dialog when
 * the forever plan card is selected. Other modes ask the host of the sun-and-moon fragment to
 * cancel through ForecastCallback, if that host implements it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import dialogs.SubscribeDialogFragment;
import app.locale.ForecastCallback;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.fragment.SunAndMoonFragment;

public final class DrawerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public DrawerClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                try {
                    DrawerLayout drawerLayout = activity.drawerLayout;
                    // This opens the start-gravity drawer. A missing drawer raises an
                    // exception, which the catch below swallows, so the click does nothing.
                    drawerLayout.openDrawer(GravityCompat.START);

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            case 1:
                SubscribeActivity sActivity = (SubscribeActivity) target;
                // When the forever card is not selected, the click does nothing.
                if (sActivity.foreverCard.isSelected()) {
                    androidx.fragment.app.DialogFragment dialog = new SubscribeDialogFragment();
                    // Setting cancelable on the fragment also governs its dialog once the dialog
                    // is created. getDialog() is normally null before show(), so the second
                    // setCancelable only applies when a dialog already exists.
                    dialog.setCancelable(false);
                    Dialog dialog1 = dialog.getDialog();
                    if (dialog1 != null) {
                        dialog1.setCancelable(false);
                    }
                    dialog.show(sActivity.getSupportFragmentManager(), "");
                }
                break;

            default:
                SunAndMoonFragment sunFragment = ((SunAndMoonFragment) target);
                androidx.fragment.app.FragmentActivity activity1 = sunFragment.activity;
                // A null activity also fails the instanceof test, so a detached fragment, or a
                // host without the callback, ignores the click.
                if (activity1 != null && activity1 instanceof ForecastCallback) {
                    ForecastCallback callback = (ForecastCallback) activity1;
                    callback.onCancel();
                }
                break;
        }


    }
}
