/*
 * Handles two kinds of click by mode. Mode 0 forwards the click to the main activity's menu
 * button. Other modes load a map layer into the radar screen's web view: the clicked view's id
 * picks the layer URL, the layer container is hidden, and a DelayedViewTask is posted for 100 ms
 * later. An unlisted id instead hides the web view and shows the container again without loading
 * anything.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import common.DelayedViewTask;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.RadarActivity;

public final class WindyLayerClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public WindyLayerClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        AppCompatActivity target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                activity.menuButton.performClick();
                break;
            default:
                String url;
                RadarActivity activity1 = (RadarActivity) target;
                activity1.getClass();
                // The task is posted before the container is hidden, and runs 100 ms later on this
                // thread's looper, after loadRadar has been called.
                new Handler().postDelayed(new DelayedViewTask(1, activity1), 100);
                activity1.container.setVisibility(View.GONE);
                // Each of the eight layer ids maps to one fixed map page, and the back id loads
                // the map's start page.
                switch (v.getId()) {
                    case R.id.windy_layer_1:
                        url = "https://www.windy.com/-Weather-radar-radar?radar,";
                        break;
                    case R.id.windy_layer_2:
                        url = "https://www.windy.com/-Satellite-satellite?satellite,";
                        break;
                    case R.id.windy_layer_3:
                        url = "https://www.windy.com/-Temperature-temp?temp,";
                        break;
                    case R.id.windy_layer_4:
                        url = "https://www.windy.com/-Rain-thunder-rain?rain,";
                        break;
                    case R.id.windy_layer_5:
                        url = "https://www.windy.com/-Clouds-clouds?clouds,";
                        break;
                    case R.id.windy_layer_6:
                        url = "https://www.windy.com/-Dust-mass-dustsm?dustsm,";
                        break;
                    case R.id.windy_layer_7:
                        url = "https://www.windy.com/-PM2-5-pm2p5?camsEu,pm2p5,";
                        break;
                    case R.id.windy_layer_8:
                        // The hurricane layer appends the static RadarActivity.tag to its path, so
                        // the page depends on that value at click time.
                        url = "https://www.windy.com/-Hurricane-tracker/hurricanes/" + RadarActivity.tag;
                        break;
                    case R.id.windy_layer_back:
                        url = "https://www.windy.com/?";
                        break;
                    default:
                        // For an unlisted id, the container hidden above is shown again, and the
                        // method returns before loadRadar, so no page loads.
                        activity1.webView.setVisibility(View.GONE);
                        activity1.container.setVisibility(View.VISIBLE);
                        return;
                }
                // Reached only with a URL set by one of the listed ids.
                activity1.loadRadar(url);
                break;
        }


    }
}
