/*
 * Observes the WorkInfo of the ReqWeatherFromIp request that IpCoordsObserver enqueues. On FAILED
 * it ends the activity's loading state and builds the same styled Snackbar asking for a manual
 * location, passing it to a DelayedRunnable of kind 1 posted after 1000 ms. A null WorkInfo and
 * every other state, success included, do nothing.
 */
package app.listeners2;

import android.content.res.ColorStateList;
import android.os.Handler;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;

import ui.DelayedRunnable;

/**
 * Manages ip failure callback.
 */
public final class IpFailureObserver implements Observer<WorkInfo> {

  public final LocationActivity activity;

  public IpFailureObserver(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(WorkInfo obj) {
    WorkInfo outputData = obj;
    Location currentLocation = LocationActivity.currentLocation;

    LocationActivity activity = this.activity;
    if (outputData != null) {
      boolean isFailed = outputData.getState() == WorkInfo.State.FAILED;
      if (isFailed) {
        activity.setControlsLoading(false);

        Snackbar snackbar =
          Snackbar.make(activity.selectedPanel,"Please, set location manually", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackBarView =
          (Snackbar.SnackbarLayout) snackbar.getView();

        SnackbarContentLayout snackContent = (SnackbarContentLayout) snackBarView.getChildAt(0);
        snackContent.getMessageView().setTextColor(-16645630);

        snackBarView.setBackgroundTintList(ColorStateList.valueOf(-2960686));

        // LiveData calls onChanged on the main thread, so the no-argument Handler binds to the
        // main Looper.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(1, snackbar), 1000L);
      }
    }
  }
}
