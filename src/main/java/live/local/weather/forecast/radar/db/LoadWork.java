package live.local.weather.forecast.radar.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.List;

import app.dao.AppDatabaseHolder;
import app.dao.WeatherDao;
import app.dao.WeatherDataQuery;
import app.listeners.AppState;
import app.locale.ObjectUtils;
import live.local.weather.forecast.radar.model.Location;

/**
 * Started on every app start: loads the saved places, the default place and the cached forecast
 * of each from the database into AppState, then sets weathersLoaded, which the splash screen waits
 * for.
 */
public class LoadWork extends Worker {

    /**
     * False while a load runs, true once the saved data is in AppState.
     */
    public static volatile boolean weathersLoaded = false;

    public LoadWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Cleared first, so anyone waiting on the flag does not take an earlier run's data as this
        // run's.
        weathersLoaded = false;
        try {
            Context context = getApplicationContext();
            AppState.loadDefLocation(context);
            AppState.loadLocations();

            // A copy, so adding the default place below leaves AppState.locations unchanged.
            List<Location> places = new ArrayList<>(AppState.locations);
            if (AppState.defaultLocation != null) {
                places.add(AppState.defaultLocation);
            }
            WeatherDao weatherDao = AppDatabaseHolder.getInstance(context).database.weatherDao();
            for (Location place : places) {
                String key = ObjectUtils.locationKey(place);
                // A forecast already in memory is newer than the stored one.
                if (AppState.locationWeathers.containsKey(key)) {
                    continue;
                }
                // The newest stored row for the place wins.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM weather WHERE lat LIKE? AND lon LIKE? ORDER BY dbaseId DESC", 2);
                query.bindDouble(1, place.lat);
                query.bindDouble(2, place.lon);
                try {
                    // Room throws EmptyResultSetException when no row matches, so the place simply
                    // gets no map entry.
                    AppState.locationWeathers.put(key, new WeatherDataQuery(weatherDao, query).call());
                } catch (EmptyResultSetException e) {
                    // nothing cached for this place yet
                }
            }
            return Result.success();
        } finally {
            // In finally, so the splash screen stops waiting even when a load step throws; the
            // exception still leaves doWork.
            weathersLoaded = true;
        }
    }
}
