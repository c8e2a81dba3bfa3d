package live.local.weather.forecast.radar.db;

import androidx.room.RoomDatabase;

import app.dao.LocationDao;
import app.dao.WeatherDao;

/**
 * The app's Room database "locationsDB": the saved places (table location) and their cached
 * forecasts (table weather). Room builds AppDatabase_Impl for it.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Room implements both DAO getters in AppDatabase_Impl, and each hands out a single instance.
     */
    public abstract LocationDao locationDao();

    public abstract WeatherDao weatherDao();
}
