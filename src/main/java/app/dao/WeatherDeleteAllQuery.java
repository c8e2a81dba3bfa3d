/*
 * Empties the weather table in one statement, leaving the location table untouched; Room reuses
 * the compiled statement.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WeatherDeleteAllQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM weather";
    }

    public WeatherDeleteAllQuery(RoomDatabase database) {
        super(database);
    }

}
