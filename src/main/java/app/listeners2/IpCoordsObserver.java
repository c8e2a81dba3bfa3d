/*
 * Observes the WorkInfo of the IP-coordinates work request for a LocationActivity. A FAILED state
 * ends the loading state and builds a styled Snackbar asking for a manual location, which a
 * DelayedRunnable receives one second later. A SUCCEEDED state marks the location as found, logs
 * an analytics event, enqueues a ReqWeatherFromIp request and watches it with IpFailureObserver.
 * Null info and all other states are ignored.
 */
package app.listeners2;

import app.analytics.Analytics;

import app.listeners.AppState;
import app.listeners.LocationHelper;

import ui.DelayedRunnable;

import android.content.res.ColorStateList;
import android.os.Handler;

import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkInfo;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.requests.ReqWeatherFromIp;

/**
 * Handles ip coordinates result.
 */
public final class IpCoordsObserver implements Observer<WorkInfo> {

  public final LocationActivity activity;

  public IpCoordsObserver(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(WorkInfo obj) {
    WorkInfo result = obj;
    Location currentLocation = LocationActivity.currentLocation;

    LocationActivity activity = this.activity;
    // A null WorkInfo skips both branches.
    if (result != null) {
      boolean isFailed = result.getState() == WorkInfo.State.FAILED;
      if (isFailed) {
        activity.setControlsLoading(false);

        Snackbar snackbar =
          Snackbar.make(activity.selectedPanel, "Please, set location manually", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackBarView =
          (Snackbar.SnackbarLayout) snackbar.getView();

        // The Snackbar's first child is cast to SnackbarContentLayout to reach the message view
        // for recoloring.
        SnackbarContentLayout snackContent = (SnackbarContentLayout) snackBarView.getChildAt(0);
        snackContent.getMessageView().setTextColor(-16645630);

        snackBarView.setBackgroundTintList(ColorStateList.valueOf(-2960686));

        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(1, snackbar), 1000L);

        return;
      }
    }

    if (result != null) {
      WorkInfo.State succeeded = WorkInfo.State.SUCCEEDED;
      if (result.getState() == succeeded) {
        LocationHelper.locationFound = true;
        Analytics.logEvent(activity.activity, "Ip_Coords_OK", "Ip_Coords_OK");

        // The request is enqueued on the WorkManager singleton and its LiveData observed with the
        // activity as LifecycleOwner, so the observer stops receiving updates once the activity is
        // destroyed.
        WorkManager instance = WorkManager.getInstance(AppState.context);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReqWeatherFromIp.class).build();
        instance.enqueue(request);

        IpFailureObserver observer = new IpFailureObserver(activity);
        WorkManager.getInstance(activity).getWorkInfoByIdLiveData(request.getId()).observe(activity, observer);
      }
    }
  }
}
