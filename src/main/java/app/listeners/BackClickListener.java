/*
 * Handles back and settings clicks for three activities, chosen by mode. Mode 0 opens settings
 * from the main activity. Mode 1 steps the radar screen back from its web view to its layer
 * container before leaving. Other modes leave the 72-hour screen.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.RadarActivity;
import live.local.weather.forecast.radar.activity.Weather_72h_Activity;

public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public BackClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final void onClick(View v) {
        AppCompatActivity target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.openSettingsActivity(v);
                break;
            case 1:
                RadarActivity activity2 = (RadarActivity) target;
                // With the web view showing, a click only swaps it for the container. A second
                // click, with the web view gone, performs the normal back action.
                if (activity2.webView.getVisibility() == View.GONE) {
                    activity2.onBackPressed();
                } else {
                    activity2.webView.setVisibility(View.GONE);
                    activity2.container.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Weather_72h_Activity activity3 = (Weather_72h_Activity) target;
                // finish() is also called after the back action, so the activity is ended
                // explicitly.
                activity3.onBackPressed();
                activity3.finish();
                break;
        }
    }
}
