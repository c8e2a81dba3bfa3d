/*
 * Rewrites an existing weather row from a WeatherApiForecastData, picking the row by dbaseId. It
 * lays out the same 44 columns in the same order as the weather insert, then adds a 45th parameter
 * for the WHERE clause. Room's update adapter calls bind for each entity, runs the UPDATE and
 * reports how many rows changed, which is zero when no row has that dbaseId.
 */
package app.dao;

import java.util.List;

import live.local.weather.forecast.radar.model.AirQuality;
import live.local.weather.forecast.radar.model.Condition;
import live.local.weather.forecast.radar.model.Current;
import live.local.weather.forecast.radar.model.Forecast;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WeatherUpdateAdapter extends EntityDeletionOrUpdateAdapter<WeatherApiForecastData> {
    @Override
    public final String createQuery() {
        // OR ABORT aborts the statement on a constraint failure rather than replacing rows; SET
        // rewrites every column, dbaseId included, which stays put because indexes 1 and 45 bind
        // the same value.
        return "UPDATE OR ABORT `weather` SET `dbaseId` = ?,`cloud` = ?,`feelslikeC` = ?,`feelslikeF` = ?,`gustKph` = ?,`gustMph` = ?,`humidity` = ?,`isDay` = ?,`lastUpdated` = ?,`lastUpdatedEpoch` = ?,`precipIn` = ?,`precipMm` = ?,`pressureIn` = ?,`pressureMb` = ?,`tempC` = ?,`tempF` = ?,`uv` = ?,`visKm` = ?,`visMiles` = ?,`windDegree` = ?,`windDir` = ?,`windKph` = ?,`windMph` = ?,`co` = ?,`gbDefraIndex` = ?,`no2` = ?,`o3` = ?,`so2` = ?,`pm10` = ?,`pm25` = ?,`code` = ?,`icon` = ?,`text` = ?,`forecastday` = ?,`id` = ?,`dbId` = ?,`lat` = ?,`lon` = ?,`localtime` = ?,`localtime_epoch` = ?,`name` = ?,`region` = ?,`country` = ?,`tz_id` = ? WHERE `dbaseId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, WeatherApiForecastData entity) {
        WeatherApiForecastData value = (WeatherApiForecastData)entity;
        // No nullif here: dbaseId is bound as is, so an entity with dbaseId 0 matches only a row
        // stored with 0.
        statement.bindLong(1, value.dbaseId);
        Current current = value.getCurrent();
        List<Forecastday> forecastday;
        String json;
        // Current drives 2 to 33; the parent and each nested object are checked for null
        // separately, so air quality or condition can be missing while the other current fields
        // are still written.
        if (current != null) {
            // Counts and flags such as cloud, humidity and isDay go in as longs, measurements as
            // doubles.
            statement.bindLong(2, current.getCloud());
            statement.bindDouble(3, current.getFeelslikeC());
            statement.bindDouble(4, current.getFeelslikeF());
            statement.bindDouble(5, current.getGustKph());
            statement.bindDouble(6, current.getGustMph());
            statement.bindLong(7, current.getHumidity());
            statement.bindLong(8, current.getIsDay());
            // A null lastUpdated becomes SQL NULL rather than reaching bindString.
            if (current.getLastUpdated() == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, current.getLastUpdated());
            }

            statement.bindLong(10, current.getLastUpdatedEpoch());
            // Paired metric and imperial readings sit in neighbouring indexes, for example
            // precipIn at 11 and precipMm at 12.
            statement.bindDouble(11, current.getPrecipIn());
            statement.bindDouble(12, current.getPrecipMm());
            statement.bindDouble(13, current.getPressureIn());
            statement.bindDouble(14, current.getPressureMb());
            statement.bindDouble(15, current.getTempC());
            statement.bindDouble(16, current.getTempF());
            statement.bindDouble(17, current.getUv());
            statement.bindDouble(18, current.getVisKm());
            statement.bindDouble(19, current.getVisMiles());
            statement.bindLong(20, current.getWindDegree());
            // windDir is the one nullable string among the wind fields.
            if (current.getWindDir() == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, current.getWindDir());
            }

            statement.bindDouble(22, current.getWindKph());
            statement.bindDouble(23, current.getWindMph());
            // Seven pollutant columns, 24 to 30; only gbDefraIndex is a whole number.
            AirQuality airQuality = current.getAirQuality();
            if (airQuality != null) {
                statement.bindDouble(24, airQuality.getCo());
                statement.bindLong(25, airQuality.getGbDefraIndex());
                statement.bindDouble(26, airQuality.getNo2());
                statement.bindDouble(27, airQuality.getO3());
                statement.bindDouble(28, airQuality.getSo2());
                statement.bindDouble(29, airQuality.getPm10());
                statement.bindDouble(30, airQuality.getPm25());
            } else {
                // No air quality: 24 to 30 are all NULL, seven parameters.
                statement.bindNull(24); statement.bindNull(25); statement.bindNull(26); statement.bindNull(27);
                statement.bindNull(28);
                statement.bindNull(29);
                statement.bindNull(30);
            }

            // Condition code goes to 31, icon to 32 and text to 33, each NULL when the condition
            // or that string is missing.
            Condition condition = current.getCondition();
            if (condition != null) {
                statement.bindLong(31, condition.getCode());
                if (condition.getIcon() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, condition.getIcon());
                }

                if (condition.getText() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, condition.getText());
                }
            } else {
                statement.bindNull(31);
                statement.bindNull(32);
                statement.bindNull(33);
            }
        } else {
            // Without current, every parameter 2 through 33 is set to NULL, so the row's earlier
            // current values are wiped, not kept.
            statement.bindNull(2); statement.bindNull(3); statement.bindNull(4); statement.bindNull(5);
            statement.bindNull(6); statement.bindNull(7); statement.bindNull(8); statement.bindNull(9);
            statement.bindNull(10); statement.bindNull(11); statement.bindNull(12); statement.bindNull(13);
            statement.bindNull(14); statement.bindNull(15); statement.bindNull(16); statement.bindNull(17);
            statement.bindNull(18); statement.bindNull(19); statement.bindNull(20); statement.bindNull(21);
            statement.bindNull(22); statement.bindNull(23); statement.bindNull(24); statement.bindNull(25);
            statement.bindNull(26); statement.bindNull(27); statement.bindNull(28); statement.bindNull(29);
            statement.bindNull(30); statement.bindNull(31); statement.bindNull(32); statement.bindNull(33);
        }

        // The forecast days are rewritten as a whole through the shared Gson instance; a list of
        // one day becomes a JSON array with one element, and a missing forecast clears column 34.
        Forecast forecast = value.getForecast();
        if (forecast != null) {
            forecastday = forecast.getForecastday();
            json = JsonConverters.gson.toJson(forecastday);
            if (json == null) {
                statement.bindNull(34);
            } else {
                statement.bindString(34, json);
            }
        } else {
            statement.bindNull(34);
        }

        // The location copy fills 35 to 44, mirroring indexes 1 to 10 of the location table
        // update; for example tzId is 10 there and 44 here.
        Location location = value.getLocation();
        if (location != null) {
            statement.bindLong(35, location.getId());
            statement.bindLong(36, location.dbId);
            statement.bindDouble(37, location.lat);
            statement.bindDouble(38, location.lon);
            if (location.getLocaltime() == null) {
                statement.bindNull(39);
            } else {
                statement.bindString(39, location.getLocaltime());
            }

            statement.bindLong(40, location.getLocaltimeEpoch());
            if (location.getName() == null) {
                statement.bindNull(41);
            } else {
                statement.bindString(41, location.getName());
            }

            if (location.getRegion() == null) {
                statement.bindNull(42);
            } else {
                statement.bindString(42, location.getRegion());
            }

            if (location.getCountry() == null) {
                statement.bindNull(43);
            } else {
                statement.bindString(43, location.getCountry());
            }

            if (location.getTzId() == null) {
                statement.bindNull(44);
            } else {
                statement.bindString(44, location.getTzId());
            }
        } else {
            // A missing location clears all ten location columns.
            statement.bindNull(35); statement.bindNull(36); statement.bindNull(37); statement.bindNull(38);
            statement.bindNull(39); statement.bindNull(40); statement.bindNull(41); statement.bindNull(42);
            statement.bindNull(43);
            statement.bindNull(44);
        }

        // The WHERE parameter comes last and must use the same dbaseId as index 1.
        statement.bindLong(45, value.dbaseId);
    }

    /**
     * Room acquires and reuses this adapter's statement on the given database.
     */
    public WeatherUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
