package app.dao;

import persistence.DatabaseBase;
import persistence.SharedStatement;

/**
 * Clears the whole weather table without touching the location table.
 */
public final class WeatherDeleteAllQuery extends SharedStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM weather";
    }

    public WeatherDeleteAllQuery(DatabaseBase database) {
        super(database);
    }

}
