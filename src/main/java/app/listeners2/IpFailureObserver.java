package app.listeners2;

import android.content.res.ColorStateList;
import android.os.Handler;

import androidx.lifecycle.z_2;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;

import ui.DelayedRunnable;

/**
 * Manages ip failure callback.
 */
public final class IpFailureObserver implements z_2 {

  public final LocationActivity activity;

  public IpFailureObserver(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object obj) {
    G0.n_2 outputData = (G0.n_2) obj;
    Location currentLocation = LocationActivity.currentLocation;

    LocationActivity activity = this.activity;
    // Only FAILED is acted on. Success and other states are left to other code.
    if (outputData != null) {
      boolean isFailed = outputData.b == G0.n_2.a_2.FAILED;
      if (isFailed) {
        activity.setControlsLoading(false);

        BaseTransientBottomBar snackbar =
          Snackbar.g(activity.selectedPanel,"Please, set location manually");

        BaseTransientBottomBar.e_2 snackBarView =
          (BaseTransientBottomBar.e_2) snackbar.i;

        SnackbarContentLayout snackContent = (SnackbarContentLayout) snackBarView.getChildAt(0);
        // These colour values match IpCoordsObserver, so keep the two in step.
        snackContent.getMessageView().setTextColor(-16645630);

        snackBarView.setBackgroundTintList(ColorStateList.valueOf(-2960686));

        Handler handler = new Handler();
        // Posted 1000 ms later rather than run at once.
        handler.postDelayed(new DelayedRunnable(1, snackbar), 1000L);
      }
    }
  }
}
