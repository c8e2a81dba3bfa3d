/*
 * Writes a Location into the location table. Room's insertion adapter takes the SQL from
 * createQuery and calls bind for each entity inserted, which fills the ten placeholders from the
 * entity in column order.
 */
package app.dao;

import live.local.weather.forecast.radar.model.Location;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LocationInsertAdapter extends EntityInsertionAdapter<Location> {
    @Override
    public final String createQuery() {
        // OR REPLACE overwrites a row that clashes on a key; nullif stores a dbId of 0 as NULL, so
        // a dbId of 7 is written as 7 but 0 is never written.
        return "INSERT OR REPLACE INTO `location`(`id`,`dbId`,`lat`,`lon`,`localtime`,`localtime_epoch`,`name`,`region`,`country`,`tz_id`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Location entity) {
        Location value = (Location)entity;
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.dbId);
        statement.bindDouble(3, value.lat);
        statement.bindDouble(4, value.lon);
        // Nullable strings go through bindNull so absent values become SQL NULL; numbers are bound
        // as they are.
        if (value.getLocaltime() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getLocaltime());
        }

        statement.bindLong(6, value.getLocaltimeEpoch());
        if (value.getName() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getName());
        }

        if (value.getRegion() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.getRegion());
        }

        if (value.getCountry() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.getCountry());
        }

        if (value.getTzId() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getTzId());
        }

    }

    public LocationInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
