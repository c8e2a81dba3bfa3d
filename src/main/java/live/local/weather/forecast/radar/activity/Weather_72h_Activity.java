package live.local.weather.forecast.radar.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.HourlyDetailAdapter;
import app.listeners.AppState;
import app.listeners.BackClickListener;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Hour;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * The 72-hour screen: the forecast in the "data" extra, hour by hour, starting at the hour in the
 * "position" extra. Positions count through the days' hours joined together, so position 30 is
 * 06:00 of the second day.
 */
public class Weather_72h_Activity extends AppCompatActivity {
    /** How many hours the screen lists. */
    public static final int HOURS_SHOWN = 72;

    public WeatherApiForecastData forecastData;
    public int position;
    public final ArrayList<Hour> hours = new ArrayList<>();
    public RecyclerView hoursRecycler;
    public HourlyDetailAdapter hoursAdapter;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Attaches AppState.context in place of newBase, as the other detail screens do.
        super.attachBaseContext(AppState.context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_72h);

        findViewById(R.id.back).setOnClickListener(new BackClickListener(this, 2));

        // Without a "data" extra forecastData is null. The try below then stops at the title, and
        // the recycler gets no adapter.
        forecastData = (WeatherApiForecastData) getIntent().getSerializableExtra("data");
        // The default 0 starts at the first hour of the first day. A position past the last hour
        // leaves the list empty.
        position = getIntent().getIntExtra("position", 0);
        hoursRecycler = findViewById(R.id.hours_recycler);

        try {
            ((TextView) findViewById(R.id.title_text)).setText(forecastData.getLocation().getName());

            // The days are joined in order so that one position counts across days. With 24 hours
            // a day, position 30 is index 6 of the second day.
            ArrayList<Hour> allHours = new ArrayList<>();
            for (Forecastday day : forecastData.getForecast().getForecastday()) {
                allHours.addAll(day.getHour());
            }
            // At most HOURS_SHOWN hours from the tapped one; fewer when the forecast ends sooner.
            for (int i = position; i < allHours.size() && i < position + HOURS_SHOWN; i++) {
                hours.add(allHours.get(i));
            }
            // The adapter is given the hours list that was just filled.
            hoursAdapter = new HourlyDetailAdapter(this, hours);
            hoursRecycler.setAdapter(hoursAdapter);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
