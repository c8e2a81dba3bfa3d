package app.dao;

import persistence.DatabaseBase;
import persistence.SharedStatement;

/**
 * Deletes locations by coordinates; LIKE with no wildcards in the argument acts as an equality
 * test on the stored text.
 */
public final class LocationDeleteQuery extends SharedStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM location WHERE lat LIKE? AND lon LIKE?;";
    }

    public LocationDeleteQuery(DatabaseBase database) {
        super(database);
    }
}
