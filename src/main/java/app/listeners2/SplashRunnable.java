/*
 * Delayed step keyed by kind: 0 calls addManualLocation on a LocationActivity. Any other kind is a
 * splash timeout that, unless SplashState.completed is already true, sets SplashState.timedOut and
 * opens the next screen.
 */
package app.listeners2;

import androidx.appcompat.app.AppCompatActivity;

import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SplashActivity;

import splash.SplashState;

/**
 * Runnable for the location and splash screens.
 */
public final class SplashRunnable implements Runnable {

  public final int kind;
  public final AppCompatActivity target;

  public SplashRunnable(AppCompatActivity target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0 -> {
        ((LocationActivity) target).addManualLocation();
      }
      default -> {
        boolean splashEnabled = SplashActivity.skipNextSplash;
        SplashActivity activity = (SplashActivity) target;
        if (!SplashState.completed) {
          // timedOut is set first, so it already reads true during openNextScreen.
          SplashState.timedOut = true;
          activity.openNextScreen();
        }
      }
    }
  }
}
