/*
 * Deletes weather rows whose lat and lon match the two bound values by LIKE, latitude first.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WeatherDeleteQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM weather WHERE lat LIKE? AND lon LIKE?;";
    }

    public WeatherDeleteQuery(RoomDatabase database) {
        super(database);
    }
}
