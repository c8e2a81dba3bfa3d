package app.dao;

import persistence.DatabaseBase;
import persistence.SharedStatement;

/**
 * Deletes weather rows by coordinates; with no wildcards, LIKE compares the stored text for
 * equality.
 */
public final class WeatherDeleteQuery extends SharedStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM weather WHERE lat LIKE? AND lon LIKE?;";
    }

    public WeatherDeleteQuery(DatabaseBase database) {
        super(database);
    }
}
