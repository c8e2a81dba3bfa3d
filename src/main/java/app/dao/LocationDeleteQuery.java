/*
 * Deletes location rows whose lat and lon match two bound values by LIKE; Room reuses one compiled
 * statement.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocationDeleteQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM location WHERE lat LIKE? AND lon LIKE?;";
    }

    public LocationDeleteQuery(RoomDatabase database) {
        super(database);
    }
}
