/*
 * Runnable that dispatches on kind. Kind 0 reveals the LocationActivity content, hides its GPS
 * panel and calls addManualLocation. Every other kind posts a DelayedRunnable of kind 3 for the
 * SplashActivity 200 ms later.
 */
package app.listeners2;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ui.DelayedRunnable;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.model.Location;

/**
 * Finishes the location screen setup or schedules the next splash step.
 */
public final class ActivityPostRunnable implements Runnable {

  public final int kind;
  public final AppCompatActivity target;

  public ActivityPostRunnable(AppCompatActivity target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public final void run() {
    // Any kind other than 0 falls to default, so the target must then be a SplashActivity or the
    // cast throws.
    switch (kind) {
      case 0 -> {
        Location location = LocationActivity.currentLocation;
        LocationActivity activity = (LocationActivity) target;
        activity.setContentVisible(true);
        activity.gpsPanel.setVisibility(View.INVISIBLE);
        activity.addManualLocation();
      }
      default -> {
        boolean splashEnabled = SplashActivity.skipNextSplash;
        SplashActivity activity = (SplashActivity) target;
        // The no-argument Handler uses the calling thread's Looper, so run must execute on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(3, activity), 200L);
      }
    }
  }

}
