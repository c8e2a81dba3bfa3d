/*
 * Wraps one database with prepared-statement helpers for forecast rows and runs each write inside
 * a transaction on that database. Each method begins the transaction, runs its statements, marks
 * the transaction successful only after they all finish, and ends it in a finally block, so an
 * exception rolls the work back. Statements taken from a helper with acquire are returned with
 * release once the method is done with them.
 */
package app.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import live.local.weather.forecast.radar.model.WeatherApiForecastData;

import live.local.weather.forecast.radar.db.AppDatabase_Impl;

public final class WeatherDao {
    public final AppDatabase_Impl database;

    public final WeatherInsertAdapter insertionAdapter;

    public final WeatherUpdateAdapter updateAdapter;

    public final WeatherDeleteQuery deleteQuery;

    public final WeatherDeleteAllQuery deleteAllStatement;

    /**
     * Every helper is built against the same database that later opens and ends the transactions,
     * so their statements run inside those transactions.
     */
    public WeatherDao(AppDatabase_Impl database) {
        this.database = database;
        insertionAdapter = new WeatherInsertAdapter(database);
        updateAdapter = new WeatherUpdateAdapter(database);
        deleteQuery = new WeatherDeleteQuery(database);
        deleteAllStatement = new WeatherDeleteAllQuery(database);
    }

    /**
     * Binds lat to parameter 1 and lon to parameter 2, so their order must match the placeholders
     * in the statement's SQL. The delete runs in its own transaction.
     */
    public void deleteByCoordinates(double lat, double lon) {
        // The statement is acquired before the transaction begins and released only after it ends,
        // so it stays held for the whole delete.
        final SupportSQLiteStatement _stmt = deleteQuery.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindDouble(_argIndex, lat);
            _argIndex = 2;
            _stmt.bindDouble(_argIndex, lon);
            _stmt.executeUpdateDelete();
            // This line is reached only if the delete did not throw; otherwise endTransaction runs
            // without success and the delete is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteQuery.release(_stmt);
        }
    }

    /**
     * Inserts every row in one transaction with one reused statement, so either all rows are
     * committed or none are; an empty list commits an empty transaction, and a null list throws at
     * the loop, which releases the statement and rolls back.
     */
    public void insertAll(ArrayList<WeatherApiForecastData> item) {
        database.beginTransaction();
        try {

            final SupportSQLiteStatement _sqlStatement = insertionAdapter.acquire();
            try {
                for (final WeatherApiForecastData _entity : item) {
                    // Binding again overwrites the previous row's parameters on the reused
                    // statement before each executeInsert.
                    insertionAdapter.bind(_sqlStatement, _entity);
                    _sqlStatement.executeInsert();
                }
            } finally {
                // The inner finally returns the statement even when an insert throws, and it does
                // so before the outer finally ends the transaction.
                insertionAdapter.release(_sqlStatement);
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Stores one forecast row in its own transaction; a dbaseId of 0 makes a new row, any other
     * value replaces that row.
     */
    public void insertWeather(WeatherApiForecastData weather) {
        database.beginTransaction();
        try {
            insertionAdapter.insert(weather);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
