/*
 * Acts as a 20-second timeout for a Retrofit call once it is started; when it runs out, it cancels
 * the call and puts MainActivity's loading state back.
 */
package app.locale;

import android.os.CountDownTimer;
import android.view.View;

import retrofit2.Call;
import live.local.weather.forecast.radar.MainActivity;

public final class LoadingHideTimer extends CountDownTimer {
    public final Call task;

    public LoadingHideTimer(Call task) {
        // 20000 ms in total with a tick every 10000 ms; the ticks do nothing, so only onFinish
        // matters.
        super(20000, 10000);
        this.task = task;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        try {
            task.cancel();
            // Any failure here, such as currentInstance being null, is caught and printed, so the
            // call is still cancelled first.
            final MainActivity mainInstance = MainActivity.currentInstance;
            mainInstance.progressBar.setVisibility(View.INVISIBLE);
            mainInstance.titleView.setVisibility(View.VISIBLE);
            mainInstance.pendingRefresh = false;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
