/*
 * Room calls this delegate to build the schema of version 1, passing one identity hash as both the
 * current and the legacy hash. createAllTables and dropAllTables each run one statement on
 * AlertTable. Schema validation returns a valid result for any connection, and the lifecycle hooks
 * do nothing.
 */
package data;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Room's open delegate for AppDatabase: creates and drops AlertTable.
 */
public class AlertDatabaseOpenHelper extends RoomOpenDelegate {
    private static final String IDENTITY_HASH = "alert-table-1";

    public AlertDatabaseOpenHelper(RoomDatabase database) {
        super(1, IDENTITY_HASH, IDENTITY_HASH);
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        // Columns follow the order of PriceAlert's constructor, and targetPrice is the only
        // nullable one, matching its Double? type; IF NOT EXISTS lets a repeated call pass without
        // error.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS AlertTable (id TEXT NOT NULL PRIMARY KEY,"
                + " symbol TEXT NOT NULL, targetPrice REAL, condition TEXT NOT NULL, status INTEGER NOT NULL,"
                + " createdAt INTEGER NOT NULL, triggeredAt INTEGER NOT NULL)");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS AlertTable");
    }

    @Override
    public ValidationResult onValidateSchema(SQLiteConnection connection) {
        return new ValidationResult(true, null);
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
    }
}
