package app.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import live.local.weather.forecast.radar.db.AppDatabase;
import persistence.DatabaseBase;
import persistence.DatabaseBuilders;

public final class AppDatabaseHolder {
    @SuppressLint("StaticFieldLeak")
    public static AppDatabaseHolder instance;
    public AppDatabase database;

    /**
     * Synchronized so concurrent first calls build only one database; later calls return the
     * cached holder.
     */
    public static synchronized AppDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            AppDatabaseHolder holder = new AppDatabaseHolder();
            DatabaseBase.Builder databaseBuilder = DatabaseBuilders.databaseBuilder(context, AppDatabase.class, "locationsDB");
            // Queries may run on the main thread, and a failed migration does not wipe the data.
            databaseBuilder.allowMainThreadQueries = true;
            databaseBuilder.fallbackToDestructiveMigration = false;
            // Tells other instances to refresh when tables change.
            databaseBuilder.multiInstanceInvalidation = true;
            holder.database = (AppDatabase)databaseBuilder.build();
            instance = holder;
        }
        return instance;
    }
}
