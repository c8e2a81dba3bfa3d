/*
 * Runs one Room query against the DAO's database and rebuilds a single WeatherApiForecastData from
 * the first row of the result. The row's flat columns are split into nested objects: a Current
 * that holds an AirQuality and a Condition, a Forecast parsed from a JSON column, and a Location.
 * Each nested object is left null when every column it owns is null. An empty result throws
 * EmptyResultSetException, the cursor is closed in a finally block, and the RoomSQLiteQuery is
 * released only when this object is finalized.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import live.local.weather.forecast.radar.model.AirQuality;
import live.local.weather.forecast.radar.model.Condition;
import live.local.weather.forecast.radar.model.Current;
import live.local.weather.forecast.radar.model.Forecast;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Callable, so the blocking read can be handed to whatever executor or wrapper invokes call().
 */
public final class WeatherDataQuery implements Callable<WeatherApiForecastData> {
    /**
     * Only its database field is used, as the source the query runs against.
     */
    public final WeatherDao dao;

    /**
     * Holds the SQL and any bound arguments; it stays in use until finalize releases it.
     */
    public final RoomSQLiteQuery query;

    public WeatherDataQuery(WeatherDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public WeatherApiForecastData call() {
        WeatherApiForecastData _result = null;
        // The query runs before the try block, so if it throws there is no cursor yet and nothing
        // to close.
        Cursor c = dao.database.query(query);
        String forecastString;
        boolean _cond;
        try {
            // Every column is looked up by name before any row is read, so a query whose result
            // lacks one of these columns throws IllegalArgumentException even when it returns no
            // rows.
            int dbaseIdColumnIndex = c.getColumnIndexOrThrow("dbaseId");
            int cloudColumnIndex = c.getColumnIndexOrThrow("cloud");
            int feelslikeCColumnIndex = c.getColumnIndexOrThrow("feelslikeC");
            int feelslikeFColumnIndex = c.getColumnIndexOrThrow("feelslikeF");
            int gustKphColumnIndex = c.getColumnIndexOrThrow("gustKph");
            int gustMphColumnIndex = c.getColumnIndexOrThrow("gustMph");
            int humidityColumnIndex = c.getColumnIndexOrThrow("humidity");
            int isDayColumnIndex = c.getColumnIndexOrThrow("isDay");
            int lastUpdatedColumnIndex = c.getColumnIndexOrThrow("lastUpdated");
            int lastUpdatedEpochColumnIndex = c.getColumnIndexOrThrow("lastUpdatedEpoch");
            int precipInColumnIndex = c.getColumnIndexOrThrow("precipIn");
            int precipMmColumnIndex = c.getColumnIndexOrThrow("precipMm");
            int pressureInColumnIndex = c.getColumnIndexOrThrow("pressureIn");
            int pressureMbColumnIndex = c.getColumnIndexOrThrow("pressureMb");
            int tempCColumnIndex = c.getColumnIndexOrThrow("tempC");
            int tempFColumnIndex = c.getColumnIndexOrThrow("tempF");
            int uvColumnIndex = c.getColumnIndexOrThrow("uv");
            int visKmColumnIndex = c.getColumnIndexOrThrow("visKm");
            int visMilesColumnIndex = c.getColumnIndexOrThrow("visMiles");
            int windDegreeColumnIndex = c.getColumnIndexOrThrow("windDegree");
            int windDirColumnIndex = c.getColumnIndexOrThrow("windDir");
            int windKphColumnIndex = c.getColumnIndexOrThrow("windKph");
            int windMphColumnIndex = c.getColumnIndexOrThrow("windMph");
            int coColumnIndex = c.getColumnIndexOrThrow("co");
            int gbDefraIndexColumnIndex = c.getColumnIndexOrThrow("gbDefraIndex");
            int no2ColumnIndex = c.getColumnIndexOrThrow("no2");
            int o3ColumnIndex = c.getColumnIndexOrThrow("o3");
            int so2ColumnIndex = c.getColumnIndexOrThrow("so2");
            int pm10ColumnIndex = c.getColumnIndexOrThrow("pm10");
            int pm25ColumnIndex = c.getColumnIndexOrThrow("pm25");
            int codeColumnIndex = c.getColumnIndexOrThrow("code");
            int iconColumnIndex = c.getColumnIndexOrThrow("icon");
            int textColumnIndex = c.getColumnIndexOrThrow("text");
            int forecastdayColumnIndex = c.getColumnIndexOrThrow("forecastday");
            int idColumnIndex = c.getColumnIndexOrThrow("id");
            int dbIdColumnIndex = c.getColumnIndexOrThrow("dbId");
            int latColumnIndex = c.getColumnIndexOrThrow("lat");
            int lonColumnIndex = c.getColumnIndexOrThrow("lon");
            int localtimeColumnIndex = c.getColumnIndexOrThrow("localtime");
            int localtime_epochColumnIndex = c.getColumnIndexOrThrow("localtime_epoch");
            int nameColumnIndex = c.getColumnIndexOrThrow("name");
            int regionColumnIndex = c.getColumnIndexOrThrow("region");
            int countryColumnIndex = c.getColumnIndexOrThrow("country");
            int tz_idColumnIndex = c.getColumnIndexOrThrow("tz_id");
            // Only the first row is read and any further rows are ignored; with no row, _result
            // stays null and the check after this block throws.
            if (c.moveToFirst()) {
                final AirQuality _tmpAirQuality;
                final Current _tmpCurrent;
                // An embedded object is absent when all of its columns are null
                _cond = c.isNull(cloudColumnIndex) && c.isNull(feelslikeCColumnIndex)
                        && c.isNull(feelslikeFColumnIndex) && c.isNull(gustKphColumnIndex)
                        && c.isNull(gustMphColumnIndex) && c.isNull(humidityColumnIndex)
                        && c.isNull(isDayColumnIndex) && c.isNull(lastUpdatedColumnIndex)
                        && c.isNull(lastUpdatedEpochColumnIndex)
                        && c.isNull(precipInColumnIndex) && c.isNull(precipMmColumnIndex)
                        && c.isNull(pressureInColumnIndex) && c.isNull(pressureMbColumnIndex)
                        && c.isNull(tempCColumnIndex)
                        && c.isNull(tempFColumnIndex) && c.isNull(uvColumnIndex)
                        && c.isNull(visKmColumnIndex) && c.isNull(visMilesColumnIndex)
                        && c.isNull(windDegreeColumnIndex) && c.isNull(windDirColumnIndex)
                        && c.isNull(windKphColumnIndex) && c.isNull(windMphColumnIndex)
                        && c.isNull(coColumnIndex) && c.isNull(gbDefraIndexColumnIndex)
                        && c.isNull(no2ColumnIndex) && c.isNull(o3ColumnIndex)
                        && c.isNull(so2ColumnIndex) && c.isNull(pm10ColumnIndex)
                        && c.isNull(pm25ColumnIndex) && c.isNull(codeColumnIndex)
                        && c.isNull(iconColumnIndex) && c.isNull(textColumnIndex);
                // Current is built when any single column in its group is non-null, including the
                // air-quality and condition columns; for example, a row whose only non-null value
                // in the group is code still gets a Current, with a Condition and no AirQuality.
                if (!_cond) {
                    final int _tmpCloud;
                    // The primitive fields are read directly with no null check of their own; only
                    // the group-wide check above decides whether they are read at all.
                    _tmpCloud = c.getInt(cloudColumnIndex);
                    final double _tmpFeelslikeC;
                    _tmpFeelslikeC = c.getDouble(feelslikeCColumnIndex);
                    final double _tmpFeelslikeF;
                    _tmpFeelslikeF = c.getDouble(feelslikeFColumnIndex);
                    final double _tmpGustKph;
                    _tmpGustKph = c.getDouble(gustKphColumnIndex);
                    final double _tmpGustMph;
                    _tmpGustMph = c.getDouble(gustMphColumnIndex);
                    final int _tmpHumidity;
                    _tmpHumidity = c.getInt(humidityColumnIndex);
                    final int _tmpIsDay;
                    _tmpIsDay = c.getInt(isDayColumnIndex);

                    final String _tmpLastUpdated;
                    _tmpLastUpdated = c.getString(lastUpdatedColumnIndex);
                    final int _tmpLastUpdatedEpoch;
                    _tmpLastUpdatedEpoch = c.getInt(lastUpdatedEpochColumnIndex);
                    final double _tmpPrecipIn;
                    _tmpPrecipIn = c.getDouble(precipInColumnIndex);
                    final double _tmpPrecipMm;
                    _tmpPrecipMm = c.getDouble(precipMmColumnIndex);
                    final double _tmpPressureIn;
                    _tmpPressureIn = c.getDouble(pressureInColumnIndex);
                    final double _tmpPressureMb;
                    _tmpPressureMb = c.getDouble(pressureMbColumnIndex);
                    final double _tmpTempC;
                    _tmpTempC = c.getDouble(tempCColumnIndex);
                    final double _tmpTempF;
                    _tmpTempF = c.getDouble(tempFColumnIndex);
                    final double _tmpUv;
                    _tmpUv = c.getDouble(uvColumnIndex);
                    final double _tmpVisKm;
                    _tmpVisKm = c.getDouble(visKmColumnIndex);
                    final double _tmpVisMiles;
                    _tmpVisMiles = c.getDouble(visMilesColumnIndex);
                    final int _tmpWindDegree;
                    _tmpWindDegree = c.getInt(windDegreeColumnIndex);

                    final String _tmpWindDir;
                    _tmpWindDir = c.getString(windDirColumnIndex);
                    final double _tmpWindKph;
                    _tmpWindKph = c.getDouble(windKphColumnIndex);
                    final double _tmpWindMph;
                    _tmpWindMph = c.getDouble(windMphColumnIndex);
                    // _cond is reused for the air-quality group: AirQuality is null only when all
                    // seven pollutant columns are null, so a non-null co alone is enough to build
                    // it.
                    _cond = (c.isNull(coColumnIndex)) && (c.isNull(gbDefraIndexColumnIndex)) && (c.isNull(no2ColumnIndex)) && (c.isNull(o3ColumnIndex)) && (c.isNull(so2ColumnIndex)) && (c.isNull(pm10ColumnIndex)) && (c.isNull(pm25ColumnIndex));
                    final AirQuality t;
                    if (_cond) {
                        t = null;
                    } else {
                        t = new AirQuality();
                        t.setCo(c.getDouble(coColumnIndex));
                        t.setGbDefraIndex(c.getInt(gbDefraIndexColumnIndex));
                        t.setNo2(c.getDouble(no2ColumnIndex));
                        t.setO3(c.getDouble(o3ColumnIndex));
                        t.setSo2(c.getDouble(so2ColumnIndex));
                        t.setPm10(c.getDouble(pm10ColumnIndex));
                        t.setPm25(c.getDouble(pm25ColumnIndex));
                    }
                    _tmpAirQuality = t;
                    final Condition _tmpCondition;
                    // Condition is null only when code, icon and text are all null.
                    if (c.isNull(codeColumnIndex) && (c.isNull(iconColumnIndex)) && (c.isNull(textColumnIndex))) {
                        _tmpCondition = null;
                    } else {
                        final int _tmpCode;
                        _tmpCode = c.getInt(codeColumnIndex);

                        final String _tmpIcon;
                        _tmpIcon = c.getString(iconColumnIndex);
                        final String _tmpText;
                        _tmpText = c.getString(textColumnIndex);
                        _tmpCondition = new Condition(_tmpCode, _tmpIcon, _tmpText);
                    }

                    // The arguments must follow the order of the Current constructor: air quality
                    // first, cloud second, condition third, then the remaining readings.
                    _tmpCurrent = new Current(_tmpAirQuality, _tmpCloud, _tmpCondition, _tmpFeelslikeC, _tmpFeelslikeF, _tmpGustKph, _tmpGustMph, _tmpHumidity, _tmpIsDay, _tmpLastUpdated, _tmpLastUpdatedEpoch, _tmpPrecipIn, _tmpPrecipMm, _tmpPressureIn, _tmpPressureMb, _tmpTempC, _tmpTempF, _tmpUv, _tmpVisKm, _tmpVisMiles, _tmpWindDegree, _tmpWindDir, _tmpWindKph, _tmpWindMph);
                } else {
                    _tmpCurrent = null;
                }
                final Forecast _tmpForecast;
                // A null forecastday column gives a null Forecast rather than a Forecast holding
                // an empty list.
                if (!c.isNull(forecastdayColumnIndex)) {
                    forecastString = c.getString(forecastdayColumnIndex);
                    // The forecast days are stored as a JSON array
                    final List _tmpForecastdays;
                    if (forecastString == null) {
                        _tmpForecastdays = Collections.emptyList();
                    } else {
                        ForecastListType token = new ForecastListType();
                        // The list element type comes from ForecastListType. Malformed JSON
                        // makes Gson throw here, and the cursor is still closed by the finally
                        // block.
                        _tmpForecastdays = (List) JsonConverters.gson.fromJson(forecastString, token.getType());
                    }
                    // The parsed list is passed as a raw List, so its element type is whatever the
                    // ForecastListType token tells Gson to produce.
                    _tmpForecast = new Forecast(_tmpForecastdays);
                } else {
                    _tmpForecast = null;
                }

                final Location _tmpLocation;

                // Location is null only when all ten location columns are null; dbId counts toward
                // this check even though it is not a constructor argument.
                if (c.isNull(idColumnIndex) && (c.isNull(dbIdColumnIndex))
                        && (c.isNull(latColumnIndex)) && (c.isNull(lonColumnIndex))
                        && (c.isNull(localtimeColumnIndex)) && (c.isNull(localtime_epochColumnIndex))
                        && (c.isNull(nameColumnIndex)) && (c.isNull(regionColumnIndex))
                        && (c.isNull(countryColumnIndex)) && (c.isNull(tz_idColumnIndex))) {
                    _tmpLocation = null;
                } else {
                    final int id;
                    id = c.getInt(idColumnIndex);
                    final double _tmpLat;
                    _tmpLat = c.getDouble(latColumnIndex);
                    final double _tmpLon;
                    _tmpLon = c.getDouble(lonColumnIndex);
                    final String _tmpLocaltime;
                    _tmpLocaltime = c.getString(localtimeColumnIndex);
                    final long _tmpLocaltime_epoch;
                    _tmpLocaltime_epoch = c.getLong(localtime_epochColumnIndex);
                    final String _tmpName;
                    _tmpName = c.getString(nameColumnIndex);
                    final String _tmpRegion;
                    _tmpRegion = c.getString(regionColumnIndex);
                    final String _tmpCountry;
                    _tmpCountry = c.getString(countryColumnIndex);
                    final String _tmpTz_id;
                    _tmpTz_id = c.getString(tz_idColumnIndex);
                    // The argument order is id, country, lat, lon, localtime, localtime_epoch,
                    // name, region, tz_id, which differs from the order of the columns read above.
                    _tmpLocation = new Location(id, _tmpCountry, _tmpLat, _tmpLon, _tmpLocaltime, _tmpLocaltime_epoch, _tmpName, _tmpRegion, _tmpTz_id);
                    // dbId is set on the field after construction because the Location constructor
                    // does not take it.
                    _tmpLocation.dbId = c.getInt(dbIdColumnIndex);
                }
                _result = new WeatherApiForecastData(_tmpCurrent, _tmpForecast, _tmpLocation);
                // The row key is also set after construction; insertWeather reads this same value
                // when deciding between a new row and a replacement.
                _result.dbaseId = c.getInt(dbaseIdColumnIndex);
            }
            if (_result == null) {
                // The message includes the query's SQL, so an empty result can be traced to the
                // statement that produced it.
                throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
            }
            return _result;
        } finally {
            // Runs on every exit path, including a missing column, a Gson parse failure or the
            // empty-result exception.
            c.close();
        }
    }

    /**
     * The query is released only when this object is garbage-collected, so call() can run any
     * number of times until then, each run opening and closing its own cursor.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
