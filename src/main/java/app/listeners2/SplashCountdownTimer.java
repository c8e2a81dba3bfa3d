/*
 * Keeps the splash screen up for at most 30 seconds, checking once a second whether weather data
 * has loaded. It moves to the next screen as soon as the data is in or when the time runs out.
 */
package app.listeners2;

import android.os.CountDownTimer;
import android.util.Log;

import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.db.LoadWork;

public final class SplashCountdownTimer extends CountDownTimer {
    public final SplashActivity splashActivity;

    public SplashCountdownTimer(SplashActivity activity) {
        // 30 seconds total, tick every second
        super(30000L, 1000L);
        this.splashActivity = activity;
    }

    @Override
    public final void onFinish() {
        Log.d("my tick", "finish");
        cancel();
        splashActivity.openNextScreen();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (LoadWork.weathersLoaded) {
            Log.d("my tick", "ok");
            // Cancelling stops further ticks and also prevents onFinish, so the next screen is
            // opened only once.
            cancel();
            splashActivity.openNextScreen();
        }
    }
}
