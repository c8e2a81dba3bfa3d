package live.local.weather.forecast.radar.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppState;
import app.locale.IconResolver;

import live.local.weather.forecast.radar.R;

/**
 * Opened from a cell of the widget gallery: tells how to put the app's widget on the home screen
 * (the steps are in the layout's text) and shows the preview of the type it was opened for (extra
 * "widgetType", a "valueWidgetType_N" of the gallery), with a back button.
 */
public class WidgetInstructionActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        // Attaches AppState.context in place of newBase, as the other settings screens do.
        super.attachBaseContext(AppState.context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_instruction);
        // Without the extra, the preview keeps the image set in the layout.
        String type = getIntent().getStringExtra("widgetType");
        if (type != null) {
            ((ImageView) findViewById(R.id.widget_preview)).setImageResource(IconResolver.getIconResource(type));
        }
        // Only finishes, so the back button returns to the screen that opened this one, the widget
        // gallery.
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
