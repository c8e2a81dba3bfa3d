/*
 * Dispatches one view click to one of three screens, picked by a mode number fixed at construction
 * and cast from the shared target object. Mode 0 calls the main activity's error handler with an
 * empty message. Mode 1 either disables the 14-day screen's upgrade button or opens the
 * subscription screen. Every other mode opens the subscription screen from the weather fragment.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.activity.Weather_14d_Activity;
import app.weather.ui.WeatherFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and every value other than 0 and 1 falls to the fragment
     * branch. The target must have the type that mode expects, or the cast throws
     * ClassCastException.
     */
    public final int mode;
    public final Object target;

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object source = target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) source;
                try {
                    activity.onError("");
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            case 1:
                Weather_14d_Activity act = (Weather_14d_Activity) source;
                // Pro users only get the upgrade button disabled; everyone else is sent to the
                // subscription screen.
                if (AppState.IS_PRO) {
                    act = (Weather_14d_Activity) source;
                    act.upgradeButton.setEnabled(false);
                } else {
                    act.startActivity(new Intent(act, SubscribeActivity.class));
                }
                break;
            default:
                WeatherFragment s = (WeatherFragment) source;
                s.getClass();
                try {
                    s.startActivity(new Intent(s.activity, SubscribeActivity.class));
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
        }
    }
}
