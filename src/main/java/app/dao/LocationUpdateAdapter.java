/*
 * Rewrites a stored location row from a Location entity, matched by its dbId. Room's update
 * adapter runs the UPDATE from createQuery after bind fills all eleven placeholders, and it
 * reports how many rows changed.
 */
package app.dao;

import live.local.weather.forecast.radar.model.Location;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LocationUpdateAdapter extends EntityDeletionOrUpdateAdapter<Location> {
    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint failure abort the statement; every column is reset, dbId
        // included, and the row keeps its key because parameters 2 and 11 carry the same value.
        return "UPDATE OR ABORT `location` SET `id` = ?,`dbId` = ?,`lat` = ?,`lon` = ?,`localtime` = ?,`localtime_epoch` = ?,`name` = ?,`region` = ?,`country` = ?,`tz_id` = ? WHERE `dbId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Location entity) {
        Location value = (Location)entity;
        statement.bindLong(1, value.getId());
        // dbId goes in unchanged here, without nullif; it must equal index 11 or the matched row
        // would change key.
        statement.bindLong(2, value.dbId);
        statement.bindDouble(3, value.lat);
        statement.bindDouble(4, value.lon);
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

        statement.bindLong(11, value.dbId);
    }

    public LocationUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
