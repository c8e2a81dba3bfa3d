/*
 * Creates, checks and opens the SQLite file behind AppDatabase and hands out its two DAOs.
 * createOpenHelper gives RoomOpenHelper a delegate whose hooks do three things. They build the
 * location and weather tables on first open, drop them on a destructive migration, and compare the
 * tables on disk with the expected columns before use. createInvalidationTracker registers both
 * tables for change tracking, and clearAllTables empties them together. Each DAO getter builds its
 * DAO once, on first use, and shares it across threads.
 */
package live.local.weather.forecast.radar.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.LocationDao;
import app.dao.WeatherDao;

/**
  * The implementation Room generates for AppDatabase: creates and checks the two tables and hands
  * out one DAO of each kind.
  */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so a DAO built under the lock in locationDao is seen by threads that take the
     * unlocked fast path.
     */
    private volatile LocationDao _locationDao;

    private volatile WeatherDao _weatherDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The delegate is for schema version 1. The two hash strings after it must equal the hash
        // createAllTables stores. On each open, RoomOpenHelper compares the stored hash with these
        // to detect a schema different from the one this code expects.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // In location rows, dbId is the autoincrement key, and id, lat, lon and
                // localtime_epoch are NOT NULL. The name, region, country, tz_id and localtime
                // texts may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER NOT NULL, `dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `localtime` TEXT, `localtime_epoch` INTEGER NOT NULL, `name` TEXT, `region` TEXT, `country` TEXT, `tz_id` TEXT)");
                // One weather row flattens a whole forecast: current values, air quality,
                // condition code, icon and text, the location's columns, and forecastday as a
                // single TEXT column. Only dbaseId is NOT NULL, so any other field may come back
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`dbaseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cloud` INTEGER, `feelslikeC` REAL, `feelslikeF` REAL, `gustKph` REAL, `gustMph` REAL, `humidity` INTEGER, `isDay` INTEGER, `lastUpdated` TEXT, `lastUpdatedEpoch` INTEGER, `precipIn` REAL, `precipMm` REAL, `pressureIn` REAL, `pressureMb` REAL, `tempC` REAL, `tempF` REAL, `uv` REAL, `visKm` REAL, `visMiles` REAL, `windDegree` INTEGER, `windDir` TEXT, `windKph` REAL, `windMph` REAL, `co` REAL, `gbDefraIndex` INTEGER, `no2` REAL, `o3` REAL, `so2` REAL, `pm10` REAL, `pm25` REAL, `code` INTEGER, `icon` TEXT, `text` TEXT, `forecastday` TEXT, `id` INTEGER, `dbId` INTEGER, `lat` REAL, `lon` REAL, `localtime` TEXT, `localtime_epoch` INTEGER, `name` TEXT, `region` TEXT, `country` TEXT, `tz_id` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id makes INSERT OR REPLACE keep a single row, which later opens
                // read for the hash check.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ec5d046dd8fbf17abaa878b4beb4db6')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Both tables are dropped, which loses every saved place and cached forecast. Each
                // registered callback then hears of the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `location`");
                db.execSQL("DROP TABLE IF EXISTS `weather`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Callbacks registered on the database builder run here, after the tables exist.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before the callbacks run, so a
                // callback that goes through Room in onOpen already has a working database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // The capacity of 10 matches the ten location columns. Each Column takes the
                // column name, the SQLite type, the NOT NULL flag, the position in the primary key
                // (1 for the key column, 0 otherwise) and the default value.
                final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(10);
                _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("localtime", new TableInfo.Column("localtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("localtime_epoch", new TableInfo.Column("localtime_epoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocation.put("tz_id", new TableInfo.Column("tz_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                // Reads the table as it exists on disk. Any difference in columns, types,
                // nullability, key, foreign keys or indices fails validation, and the message
                // shows both versions.
                final TableInfo _existingLocation = TableInfo.read(db, "location");
                if (!_infoLocation.equals(_existingLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "location(live.local.weather.forecast.radar.model.Location).\n"
                                    + " Expected:\n" + _infoLocation + "\n"
                                    + " Found:\n" + _existingLocation);
                }
                // There are 44 entries, one per weather column. This list and the CREATE statement
                // in createAllTables must change together, or even a freshly created table fails
                // this check.
                final HashMap<String, TableInfo.Column> _columnsWeather = new HashMap<String, TableInfo.Column>(44);
                _columnsWeather.put("dbaseId", new TableInfo.Column("dbaseId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("cloud", new TableInfo.Column("cloud", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("feelslikeC", new TableInfo.Column("feelslikeC", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("feelslikeF", new TableInfo.Column("feelslikeF", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("gustKph", new TableInfo.Column("gustKph", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("gustMph", new TableInfo.Column("gustMph", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("humidity", new TableInfo.Column("humidity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("isDay", new TableInfo.Column("isDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("lastUpdatedEpoch", new TableInfo.Column("lastUpdatedEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("precipIn", new TableInfo.Column("precipIn", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("precipMm", new TableInfo.Column("precipMm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("pressureIn", new TableInfo.Column("pressureIn", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("pressureMb", new TableInfo.Column("pressureMb", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("tempC", new TableInfo.Column("tempC", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("tempF", new TableInfo.Column("tempF", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("uv", new TableInfo.Column("uv", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("visKm", new TableInfo.Column("visKm", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("visMiles", new TableInfo.Column("visMiles", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("windDegree", new TableInfo.Column("windDegree", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("windDir", new TableInfo.Column("windDir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("windKph", new TableInfo.Column("windKph", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("windMph", new TableInfo.Column("windMph", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("co", new TableInfo.Column("co", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("gbDefraIndex", new TableInfo.Column("gbDefraIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("no2", new TableInfo.Column("no2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("o3", new TableInfo.Column("o3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("so2", new TableInfo.Column("so2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("pm10", new TableInfo.Column("pm10", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("pm25", new TableInfo.Column("pm25", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("code", new TableInfo.Column("code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("forecastday", new TableInfo.Column("forecastday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("dbId", new TableInfo.Column("dbId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("lon", new TableInfo.Column("lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("localtime", new TableInfo.Column("localtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("localtime_epoch", new TableInfo.Column("localtime_epoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWeather.put("tz_id", new TableInfo.Column("tz_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWeather = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWeather = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWeather = new TableInfo("weather", _columnsWeather, _foreignKeysWeather, _indicesWeather);
                final TableInfo _existingWeather = TableInfo.read(db, "weather");
                if (!_infoWeather.equals(_existingWeather)) {
                    return new RoomOpenHelper.ValidationResult(false, "weather(live.local.weather.forecast.radar.model.WeatherApiForecastData).\n"
                                    + " Expected:\n" + _infoWeather + "\n"
                                    + " Found:\n" + _existingWeather);
                }
                // Reached only when both tables match what this code expects.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1ec5d046dd8fbf17abaa878b4beb4db6", "1ec5d046dd8fbf17abaa878b4beb4db6");
        // The file name and the SQLite helper factory both come from the builder's configuration,
        // and the callback above drives create, open and migrate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Writes to both tables are tracked so that observers of queries on them are told of
        // changes. The empty maps mean there are no shadow tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location", "weather");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETE statements share one transaction, so either both tables are emptied or
            // neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `location`");
            _db.execSQL("DELETE FROM `weather`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. On an exception
            // the deletes roll back, yet the checkpoint and VACUUM below still run.
            super.endTransaction();
            // A FULL checkpoint writes the write-ahead log back into the main file. VACUUM then
            // shrinks the file, and it is skipped while an outer transaction is open, since SQLite
            // refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs a type converter, so each maps to an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LocationDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(WeatherDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so this set and the list below
        // stay empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public LocationDao locationDao() {
        // Double-checked locking: the unlocked read serves later calls, and the second check under
        // the lock stops two threads from each building a DAO.
        if (_locationDao != null) {
            return _locationDao;
        } else {
            synchronized(this) {
                if(_locationDao == null) {
                    _locationDao = new LocationDao(this);
                }
                return _locationDao;
            }
        }
    }

    @Override
    public WeatherDao weatherDao() {
        // Built lazily and only once, in the same way as locationDao.
        if (_weatherDao != null) {
            return _weatherDao;
        } else {
            synchronized(this) {
                if(_weatherDao == null) {
                    _weatherDao = new WeatherDao(this);
                }
                return _weatherDao;
            }
        }
    }
}
