package app.listeners2;

import analytics.Analytics;

import app.listeners.AppState;
import app.listeners.LocationHelper;

import ui.DelayedRunnable;

import android.content.res.ColorStateList;
import android.os.Handler;

import androidx.lifecycle.z_2;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.requests.ReqWeatherFromIp;

/**
 * Handles ip coordinates result.
 */
public final class IpCoordsObserver implements z_2 {

  public final LocationActivity activity;

  public IpCoordsObserver(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object obj) {
    G0.n_2 result = (G0.n_2) obj;
    Location currentLocation = LocationActivity.currentLocation;

    LocationActivity activity = this.activity;
    // A null result, or any state other than FAILED or SUCCEEDED, leaves the screen unchanged.
    if (result != null) {
      boolean isFailed = result.b == G0.n_2.a_2.FAILED;
      if (isFailed) {
        activity.setControlsLoading(false);

        // This styling matches IpFailureObserver, so keep the two in step.
        BaseTransientBottomBar snackbar =
          Snackbar.g(activity.selectedPanel, "Please, set location manually");

        BaseTransientBottomBar.e_2 snackBarView =
          (BaseTransientBottomBar.e_2) snackbar.i;

        SnackbarContentLayout snackContent = (SnackbarContentLayout) snackBarView.getChildAt(0);
        snackContent.getMessageView().setTextColor(-16645630);

        snackBarView.setBackgroundTintList(ColorStateList.valueOf(-2960686));

        Handler handler = new Handler();
        // Posted 1000 ms later rather than run at once.
        handler.postDelayed(new DelayedRunnable(1, snackbar), 1000L);

        return;
      }
    }

    if (result != null) {
      G0.n_2.a_2 succeeded = G0.n_2.a_2.SUCCEEDED;
      if (result.b == succeeded) {
        LocationHelper.locationFound = true;
        Analytics.logEvent(activity.activity, "Ip_Coords_OK", "Ip_Coords_OK");

        G0.o_2 instance = H0.l_2.c(AppState.context);
        // A second request is enqueued, and its outcome is watched by IpFailureObserver for the
        // activity's lifecycle.
        G0.j_2 request = (G0.j_2) new G0.j_2.a_2(ReqWeatherFromIp.class).a();
        instance.a(request);

        IpFailureObserver observer = new IpFailureObserver(activity);
        H0.l_2.c(activity).d(request.a).e(activity, observer);
      }
    }
  }
}
