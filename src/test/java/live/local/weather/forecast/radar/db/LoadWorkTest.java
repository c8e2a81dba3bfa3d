/*
 * Seeds the database with two places and one cached forecast, saves Kyiv as the default in shared
 * preferences, then builds LoadWork through WorkManager's default worker factory and calls doWork
 * directly. The assertions check the result, the weathersLoaded flag and what the static AppState
 * now holds.
 */
package live.local.weather.forecast.radar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

import app.dao.AppDatabaseHolder;
import app.dao.JsonConverters;
import app.listeners.AppState;
import app.locale.ObjectUtils;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.model.Location;
import live.local.weather.forecast.radar.model.WeatherApiForecastData;

/**
 * LoadWork, made by WorkManager's worker factory, moves the saved places and their cached
 * forecasts from the database into AppState.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadWorkTest {

    @After
    public void closeDatabase() {
        AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).database.close();
        // Clearing the static field after closing keeps the closed database from being left behind
        // for later tests.
        AppDatabaseHolder.instance = null;
    }

    @Test
    public void fillsAppState() {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabaseHolder.instance = null;
        // AppState is static and outlives each test, so leftovers would skew the size checks
        // below.
        AppState.locations.clear();
        AppState.locationWeathers.clear();
        Location kyiv = new Location(0, "Ukraine", 50.4501, 30.5234, "2026-01-01 12:00", 1767261600L, "Kyiv", "Kyiv City", "Europe/Kyiv");
        Location paris = new Location(0, "France", 48.8566, 2.3522, "2026-01-01 11:00", 1767261600L, "Paris", "Ile-de-France", "Europe/Paris");
        AppDatabase db = AppDatabaseHolder.getInstance(context).database;
        db.locationDao().insert(kyiv);
        db.locationDao().insert(paris);
        // Only Kyiv gets a forecast: a current temperature of -3.0 and no forecast days. So one
        // forecast entry is expected against two places.
        WeatherApiForecastData cached = JsonConverters.gson.fromJson(
                "{\"current\":{\"temp_c\":-3.0},\"forecast\":{\"forecastday\":[]}}", WeatherApiForecastData.class);
        cached.setLocation(kyiv);
        db.weatherDao().insertWeather(cached);
        SharedPrefs.writeString(context, "keyDefJson", JsonConverters.gson.toJson(kyiv));

        // These are a random id, empty input and tags, an attempt count and generation of 0, and a
        // background executor that runs tasks on the calling thread; the task executor and the
        // progress and foreground updaters stay null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null,
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The default factory creates no worker itself, so this falls back to reflection and needs
        // LoadWork's public (Context, WorkerParameters) constructor.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(context, LoadWork.class.getName(), params);
        assertEquals(ListenableWorker.Result.success(), ((LoadWork) worker).doWork());

        assertTrue(LoadWork.weathersLoaded);
        assertEquals(2, AppState.locations.size());
        assertEquals("Kyiv", AppState.defaultLocation.getName());
        assertEquals(1, AppState.locationWeathers.size());
        assertEquals(-3.0, AppState.locationWeathers.get(ObjectUtils.locationKey(kyiv)).getCurrent().getTempC(), 0);
    }
}
