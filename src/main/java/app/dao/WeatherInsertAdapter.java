/*
 * Flattens a WeatherApiForecastData into one 44-column row of the weather table: current
 * conditions with their nested air quality and condition, the forecast days as one JSON string,
 * and a copy of the location fields. Room's insertion adapter takes the SQL from createQuery, then
 * calls bind for each entity, which fills placeholders strictly by position, so the column list
 * and the bind indexes must change together.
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
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WeatherInsertAdapter extends EntityInsertionAdapter<WeatherApiForecastData> {
    @Override
    public final String createQuery() {
        // nullif maps a dbaseId of 0 to NULL, so a fresh object stores no 0 key; OR REPLACE lets a
        // row that clashes on a key be overwritten instead of failing. The 44 placeholders match
        // the 44 columns one to one.
        return "INSERT OR REPLACE INTO `weather`(`dbaseId`,`cloud`,`feelslikeC`,`feelslikeF`,`gustKph`,`gustMph`,`humidity`,`isDay`,`lastUpdated`,`lastUpdatedEpoch`,`precipIn`,`precipMm`,`pressureIn`,`pressureMb`,`tempC`,`tempF`,`uv`,`visKm`,`visMiles`,`windDegree`,`windDir`,`windKph`,`windMph`,`co`,`gbDefraIndex`,`no2`,`o3`,`so2`,`pm10`,`pm25`,`code`,`icon`,`text`,`forecastday`,`id`,`dbId`,`lat`,`lon`,`localtime`,`localtime_epoch`,`name`,`region`,`country`,`tz_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, WeatherApiForecastData entity) {
        WeatherApiForecastData value = (WeatherApiForecastData)entity;
        // Index 1 is the only parameter wrapped in nullif.
        statement.bindLong(1, value.dbaseId);
        Current current = value.getCurrent();
        List<Forecastday> forecastday;
        String json;
        // With current present, indexes 2 to 33 come from it and its children; without it, the
        // else branch binds all 32 of them to NULL, so every one of these placeholders gets a
        // value either way.
        if (current != null) {
            // Integer fields such as cloud, humidity and isDay are bound with bindLong, decimal
            // ones with bindDouble.
            statement.bindLong(2, current.getCloud());
            statement.bindDouble(3, current.getFeelslikeC());
            statement.bindDouble(4, current.getFeelslikeF());
            statement.bindDouble(5, current.getGustKph());
            statement.bindDouble(6, current.getGustMph());
            statement.bindLong(7, current.getHumidity());
            statement.bindLong(8, current.getIsDay());
            // A missing lastUpdated text is stored as NULL; its epoch at index 10 is a number and
            // is bound as it is.
            if (current.getLastUpdated() == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, current.getLastUpdated());
            }

            statement.bindLong(10, current.getLastUpdatedEpoch());
            // Both units are kept for precipitation, pressure, temperature and visibility, each
            // pair in adjacent columns.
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
            // Wind direction text may be null; the degree and speeds around it are numbers.
            if (current.getWindDir() == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, current.getWindDir());
            }

            statement.bindDouble(22, current.getWindKph());
            statement.bindDouble(23, current.getWindMph());
            // Air quality is optional within current and fills indexes 24 to 30, with gbDefraIndex
            // the one integer among them.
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
                // Without air quality, 24 to 30 are all NULL: a line of four, the rest are bound
                // one by one.
                statement.bindNull(24); statement.bindNull(25); statement.bindNull(26); statement.bindNull(27);
                statement.bindNull(28);
                statement.bindNull(29);
                statement.bindNull(30);
            }

            // The condition fills 31 to 33, its code as a number and icon and text as nullable
            // strings; a missing condition leaves all three NULL.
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
            // Current is absent: 2 through 33, thirty-two parameters, are nulled four per line.
            statement.bindNull(2); statement.bindNull(3); statement.bindNull(4); statement.bindNull(5);
            statement.bindNull(6); statement.bindNull(7); statement.bindNull(8); statement.bindNull(9);
            statement.bindNull(10); statement.bindNull(11); statement.bindNull(12); statement.bindNull(13);
            statement.bindNull(14); statement.bindNull(15); statement.bindNull(16); statement.bindNull(17);
            statement.bindNull(18); statement.bindNull(19); statement.bindNull(20); statement.bindNull(21);
            statement.bindNull(22); statement.bindNull(23); statement.bindNull(24); statement.bindNull(25);
            statement.bindNull(26); statement.bindNull(27); statement.bindNull(28); statement.bindNull(29);
            statement.bindNull(30); statement.bindNull(31); statement.bindNull(32); statement.bindNull(33);
        }

        // The forecast-day list goes to column 34 as Gson JSON text, for example an empty list as
        // []; no forecast at all stores NULL.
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

        // The location block fills 35 to 44 in the same order as the location table's own insert,
        // shifted by 34: name, index 7 there, is 41 here.
        Location location = value.getLocation();
        if (location != null) {
            statement.bindLong(35, location.getId());
            // dbId is copied raw here; only the location table insert applies nullif to it.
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
            // No location: all ten location parameters, 35 to 44, become NULL.
            statement.bindNull(35); statement.bindNull(36); statement.bindNull(37); statement.bindNull(38);
            statement.bindNull(39); statement.bindNull(40); statement.bindNull(41); statement.bindNull(42);
            statement.bindNull(43);
            statement.bindNull(44);
        }

    }

    /**
     * Ties the adapter to the database whose connection runs its statement.
     */
    public WeatherInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
