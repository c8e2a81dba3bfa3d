/*
 * Shows a legend screen for the air-quality bands: after the layout is inflated and the window is
 * set up, it looks up six indicator image views and paints each one's background with the color
 * AqiColorHelper returns for an AQI value. The back button returns through onBackPressed. The
 * indicators are colored only once, in onCreate, and the view references are the only state kept.
 */
package live.local.weather.forecast.radar.activity;

import aqi.AqiColorHelper;
import app.listeners.AppState;
import places.WindowHelper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import live.local.weather.forecast.radar.R;

public class AirQualityActivity extends AppCompatActivity {

    public ImageView aqiGoodIndicator, aqiModerateIndicator, aqiUnhealthySensitiveIndicator,
            aqiUnhealthyIndicator, aqiVeryUnhealthyIndicator, aqiHazardousIndicator;

    /**
     * The base context passed in by the system is not used; AppState.context is attached in its
     * place, so every resource lookup made by this activity goes through that shared context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppState.context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aqi_about);
        WindowHelper.setupWindow(this, true);

        aqiGoodIndicator = findViewById(R.id.fixed_color_good);
        aqiModerateIndicator = findViewById(R.id.fixed_color_moderate);
        aqiUnhealthySensitiveIndicator = findViewById(R.id.fixed_color_unhealthy);
        aqiUnhealthyIndicator = findViewById(R.id.fixde_color_very_unhealthy);
        aqiVeryUnhealthyIndicator = findViewById(R.id.fixed_color_hazardous);
        aqiHazardousIndicator = findViewById(R.id.fixed_color_verey_hazardours);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // Each indicator is tinted with the color of the lowest AQI value of its band
        try {
            // mutate() gives this view its own drawable state, so setColor does not recolor other
            // views that share the same background resource. If the background is not a
            // GradientDrawable, the cast throws; the catch then prints the trace and leaves only
            // this indicator uncolored.
            GradientDrawable drawable = (GradientDrawable) aqiGoodIndicator.getBackground().mutate();
            drawable.setColor(AqiColorHelper.colorFor(this, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each indicator has its own try block, so one that fails skips only itself and the
        // remaining indicators are still colored.
        try {
            GradientDrawable drawable = (GradientDrawable) aqiModerateIndicator.getBackground().mutate();
            drawable.setColor(AqiColorHelper.colorFor(this, 51));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GradientDrawable drawable = (GradientDrawable) aqiUnhealthySensitiveIndicator.getBackground().mutate();
            drawable.setColor(AqiColorHelper.colorFor(this, 101));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GradientDrawable drawable = (GradientDrawable) aqiUnhealthyIndicator.getBackground().mutate();
            drawable.setColor(AqiColorHelper.colorFor(this, 151));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GradientDrawable drawable = (GradientDrawable) aqiVeryUnhealthyIndicator.getBackground().mutate();
            drawable.setColor(AqiColorHelper.colorFor(this, 201));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            GradientDrawable drawable = (GradientDrawable) aqiHazardousIndicator.getBackground().mutate();
            drawable.setColor(AqiColorHelper.colorFor(this, 301));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
