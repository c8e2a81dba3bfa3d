package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import live.local.weather.forecast.radar.model.Location;

/**
 * The saved places: holds the database, the insert and update adapters and the delete statement
 * for the location table, all created once per DAO.
 */
public final class LocationDao {
    public final RoomDatabase database;

    public final LocationInsertAdapter insertionAdapter;

    public final LocationUpdateAdapter updateAdapter;

    public final LocationDeleteQuery deleteQuery;

    public LocationDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new LocationInsertAdapter(database);
        updateAdapter = new LocationUpdateAdapter(database);
        deleteQuery = new LocationDeleteQuery(database);
    }

    /**
     * Every saved place in the order the user gave them (the id LocationActivity writes after a
     * drag), then in the order the rows were stored.
     */
    public List<Location> getAll() {
        // dbId breaks ties, so rows sharing an id, for example two with id 0, keep their storage
        // order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM location ORDER BY id, dbId", 0);
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfLocaltime = CursorUtil.getColumnIndexOrThrow(_cursor, "localtime");
            final int _cursorIndexOfLocaltimeEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "localtime_epoch");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfTzId = CursorUtil.getColumnIndexOrThrow(_cursor, "tz_id");
            final List<Location> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // dbId is not a constructor argument and is filled in afterwards.
                final Location _item = new Location(_cursor.getInt(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfCountry),
                        _cursor.getDouble(_cursorIndexOfLat),
                        _cursor.getDouble(_cursorIndexOfLon),
                        _cursor.getString(_cursorIndexOfLocaltime),
                        _cursor.getLong(_cursorIndexOfLocaltimeEpoch),
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.getString(_cursorIndexOfRegion),
                        _cursor.getString(_cursorIndexOfTzId));
                _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Stores a place; a new one (no dbId yet) gets the id after the highest, so that it comes after
     * the places already saved, whatever ids LocationActivity gave them.
     */
    public void insert(Location location) {
        database.beginTransaction();
        try {
            // A dbId of 0 means the row is not stored yet.
            if (location.dbId == 0) {
                // Ids 0, 1 and 4 give 5; an empty table gives a NULL MAX, so IFNULL yields 0.
                // Reading inside the transaction keeps the new id and the insert together.
                try (Cursor cursor = database.query("SELECT IFNULL(MAX(id) + 1, 0) FROM location", null)) {
                    cursor.moveToFirst();
                    location.setId(cursor.getInt(0));
                }
            }
            insertionAdapter.insert(location);
            // Without this mark, endTransaction rolls everything back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the row with the location's dbId.
     */
    public void update(Location location) {
        database.beginTransaction();
        try {
            updateAdapter.handle(location);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the places stored at these coordinates, lat bound to parameter 1 and lon to 2.
     */
    public void deleteByCoordinates(double lat, double lon) {
        // Acquired outside the transaction and released in finally, so the shared statement goes
        // back whatever happens.
        final SupportSQLiteStatement _stmt = deleteQuery.acquire();
        database.beginTransaction();
        try {
            // Matching is exact on the doubles: every row with these exact values goes, and none
            // does if the coordinates differ by rounding.
            _stmt.bindDouble(1, lat);
            _stmt.bindDouble(2, lon);
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteQuery.release(_stmt);
        }
    }
}
