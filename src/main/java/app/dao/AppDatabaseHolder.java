/*
 * Lazily builds one Room AppDatabase backed by the file locationsDB, and later calls return the
 * same holder through the static instance field.
 */
package app.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import live.local.weather.forecast.radar.db.AppDatabase;

public final class AppDatabaseHolder {
    @SuppressLint("StaticFieldLeak")
    public static AppDatabaseHolder instance;
    public AppDatabase database;

    /**
     * Synchronized so that two first calls cannot both build a database; the context is read only
     * on the first call and ignored afterwards.
     */
    public static synchronized AppDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            AppDatabaseHolder holder = new AppDatabaseHolder();
            RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context, AppDatabase.class, "locationsDB");
            databaseBuilder.allowMainThreadQueries();
            databaseBuilder.enableMultiInstanceInvalidation();
            holder.database = (AppDatabase)databaseBuilder.build();
            instance = holder;
        }
        return instance;
    }
}
