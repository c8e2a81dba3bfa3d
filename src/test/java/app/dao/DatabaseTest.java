/*
 * Runs the Room database that the app builds through AppDatabaseHolder, under Robolectric with a
 * plain Application. Each test gets a new database, writes places through locationDao and
 * forecasts through weatherDao, and reads them back. Forecasts are read with a hand-built
 * RoomSQLiteQuery run by WeatherDataQuery. When no row matches, that call throws
 * EmptyResultSetException instead of returning null, and the tests rely on this.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import live.local.weather.forecast.radar.db.AppDatabase;
import live.local.weather.forecast.radar.model.Forecastday;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * Places and forecasts written and read back through the app's DAO code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private AppDatabase db;

    /**
     * A forecast as the service sends it, trimmed to one day and one hour.
     */
    static WeatherApiForecastData forecast(String name, double lat, double lon, double tempC) {
        // Built by joining strings: name goes in unescaped, so it must hold no quote. lat, lon and
        // tempC are written as Java prints doubles, for example -2.5 or 50.4501.
        String json = "{\"location\":{\"name\":\"" + name + "\",\"country\":\"Ukraine\",\"lat\":" + lat + ",\"lon\":" + lon
                + ",\"tz_id\":\"Europe/Kyiv\",\"localtime_epoch\":1767261600,\"localtime\":\"2026-01-01 12:00\"},"
                + "\"current\":{\"temp_c\":" + tempC + ",\"is_day\":1,\"humidity\":80,\"wind_dir\":\"NW\","
                + "\"condition\":{\"text\":\"Light snow\",\"icon\":\"//x/326.png\",\"code\":1213},"
                + "\"air_quality\":{\"co\":230.5,\"pm2_5\":14.2,\"gb-defra-index\":2}},"
                + "\"forecast\":{\"forecastday\":[{\"date_epoch\":1767225600,\"day\":{\"maxtemp_c\":1.5,\"mintemp_c\":-6.0},"
                + "\"astro\":{\"sunrise\":\"07:56 AM\",\"moon_phase\":\"Full Moon\",\"moon_illumination\":99},"
                + "\"hour\":[{\"time_epoch\":1767218400,\"time\":\"2026-01-01 00:00\",\"temp_c\":-4.5,\"chance_of_snow\":60}]}]}}";
        // Parsed with JsonConverters.gson rather than a new Gson, so the models are read the way
        // that converter reads them.
        return JsonConverters.gson.fromJson(json, WeatherApiForecastData.class);
    }

    @Before
    public void openDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // The holder is static, so it is cleared first; getInstance then builds a database for
        // this test's application instead of returning one that an earlier test opened.
        AppDatabaseHolder.instance = null;
        db = AppDatabaseHolder.getInstance(context).database;
    }

    @After
    public void closeDatabase() {
        db.close();
        // Cleared again after closing, so no later test is handed the closed database.
        AppDatabaseHolder.instance = null;
    }

    @Test
    public void placesRoundTrip() {
        // Both places go in with id 0, and the database assigns the ids. The check below expects
        // them to be positive and to rise in insert order.
        db.locationDao().insert(new Location(0, "Ukraine", 50.4501, 30.5234, "2026-01-01 12:00", 1767261600L, "Kyiv", "Kyiv City", "Europe/Kyiv"));
        db.locationDao().insert(new Location(0, "France", 48.8566, 2.3522, "2026-01-01 11:00", 1767261600L, "Paris", "Ile-de-France", "Europe/Paris"));
        List<Location> all = db.locationDao().getAll();
        assertEquals(2, all.size());
        assertEquals("Kyiv", all.get(0).getName());
        assertTrue(all.get(0).dbId > 0 && all.get(1).dbId > all.get(0).dbId);
        // The epoch is passed in as 1767261600 and read back as 1767261600000, the same number
        // times 1000.
        assertEquals(1767261600000L, all.get(1).getLocaltimeEpoch());

        Location paris = all.get(1);
        paris.setName("Paris centre");
        // The Paris row read back carries its stored id. After the update and the delete, exactly
        // one row is left and it holds the new name, so the update replaced the row instead of
        // adding one.
        db.locationDao().update(paris);
        db.locationDao().deleteByCoordinates(50.4501, 30.5234);

        all = db.locationDao().getAll();
        assertEquals(1, all.size());
        assertEquals("Paris centre", all.get(0).getName());
        assertEquals("Europe/Paris", all.get(0).getTzId());
    }

    @Test
    public void forecastsRoundTrip() {
        WeatherDao dao = db.weatherDao();
        // One forecast goes in alone and one through insertAll, so both write paths are read back
        // below.
        dao.insertWeather(forecast("Kyiv", 50.4501, 30.5234, -2.5));
        ArrayList<WeatherApiForecastData> more = new ArrayList<>();
        more.add(forecast("Lviv", 49.8397, 24.0297, 1.0));
        dao.insertAll(more);

        WeatherApiForecastData back = query(dao, 50.4501, 30.5234);
        // dbaseId is filled in by the database on insert, so a positive value shows the row came
        // from storage.
        assertTrue(back.dbaseId > 0);
        assertEquals(-2.5, back.getCurrent().getTempC(), 0);
        assertEquals("Light snow", back.getCurrent().getCondition().getText());
        assertEquals(2, back.getCurrent().getAirQuality().getGbDefraIndex());
        assertEquals(14.2, back.getCurrent().getAirQuality().getPm25(), 0);
        assertEquals("Kyiv", back.getLocation().getName());
        // The nested parts (day astro, the first hour, air quality) come back as written, so they
        // survive the write and the read.
        Forecastday day = back.getForecast().getForecastday().get(0);
        assertEquals(99, day.getAstro().getMoonIllumination());
        assertEquals(-4.5, day.getHour().get(0).getTempC(), 0);
        assertEquals(60, day.getHour().get(0).getChanceOfSnow());
        assertEquals(230.5, back.getCurrent().getAirQuality().getCo(), 0);

        dao.deleteByCoordinates(50.4501, 30.5234);
        // After the delete the query throws EmptyResultSetException, so reaching fail means a row
        // was still found.
        try {
            query(dao, 50.4501, 30.5234);
            fail("deleted forecast still found");
        } catch (EmptyResultSetException expected) {
            // the query reports no row
        }
        // Deleting Kyiv by its coordinates leaves the Lviv row untouched.
        assertEquals("Lviv", query(dao, 49.8397, 24.0297).getLocation().getName());
    }

    @Test(expected = EmptyResultSetException.class)
    public void emptyResultForUnknownPlace() {
        query(db.weatherDao(), 1.0, 2.0);
    }

    private static WeatherApiForecastData query(WeatherDao dao, double lat, double lon) {
        // The second argument is the number of bind slots. bindDouble fills them from index 1, lat
        // then lon, and the SQL compares the stored values to them with LIKE.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM weather WHERE lat LIKE? AND lon LIKE?;", 2);
        query.bindDouble(1, lat);
        query.bindDouble(2, lon);
        return new WeatherDataQuery(dao, query).call();
    }
}
