/*
 * Implements AlertDao with raw SQL on a Room database. The one read goes through database.query
 * and a cursor. Every write goes through execute, which binds its arguments in order to the ?
 * placeholders on the open helper's writable database. The mark methods and updateTriggered each
 * change one column of the row with the given id, and an id with no row changes nothing.
 */
package local;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import alerts.PriceAlert;
import data.AlertDao;

public class AlertDaoImpl implements AlertDao {
    private final RoomDatabase database;

    public AlertDaoImpl(RoomDatabase database, int code) {
        this.database = database;
    }

    private void execute(String sql, Object... args) {
        database.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    @Override
    public List<PriceAlert> getAllAlerts() {
        List<PriceAlert> alerts = new ArrayList<>();
        // The column order of the SELECT fixes the cursor indexes 0 to 6 read below, and
        // try-with-resources closes the cursor even when a row fails to convert.
        try (Cursor cursor = database.query("SELECT id, symbol, targetPrice, condition, status, createdAt,"
                + " triggeredAt FROM AlertTable ORDER BY createdAt DESC", null)) {
            while (cursor.moveToNext()) {
                // isNull keeps a NULL targetPrice as null rather than leaving it to getDouble.
                alerts.add(new PriceAlert(cursor.getString(0), cursor.getString(1),
                        cursor.isNull(2) ? null : cursor.getDouble(2), cursor.getString(3),
                        cursor.getInt(4), cursor.getLong(5), cursor.getLong(6)));
            }
        }
        return alerts;
    }

    @Override
    public void insert(PriceAlert alert) {
        // id is the primary key, so inserting an id that already exists fails and execSQL throws.
        execute("INSERT INTO AlertTable (id, symbol, targetPrice, condition, status, createdAt, triggeredAt)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", alert.getId(), alert.getSymbol(), alert.getTargetPrice(),
                alert.getCondition(), alert.getStatus(), alert.getCreatedAt(), alert.getTriggeredAt());
    }

    @Override
    public void update(PriceAlert alert) {
        // The id comes last to fill the WHERE placeholder; every other column, including
        // createdAt, is overwritten from the alert.
        execute("UPDATE AlertTable SET symbol = ?, targetPrice = ?, condition = ?, status = ?, createdAt = ?,"
                + " triggeredAt = ? WHERE id = ?", alert.getSymbol(), alert.getTargetPrice(),
                alert.getCondition(), alert.getStatus(), alert.getCreatedAt(), alert.getTriggeredAt(), alert.getId());
    }

    @Override
    public void deleteById(String id) {
        execute("DELETE FROM AlertTable WHERE id = ?", id);
    }

    @Override
    public void markExpired(String id) {
        execute("UPDATE AlertTable SET status = ? WHERE id = ?", PriceAlert.EXPIRED, id);
    }

    @Override
    public void markFired(String id) {
        execute("UPDATE AlertTable SET status = ? WHERE id = ?", PriceAlert.FIRED, id);
    }

    @Override
    public void updateTriggered(long triggeredAt, String id) {
        execute("UPDATE AlertTable SET triggeredAt = ? WHERE id = ?", triggeredAt, id);
    }
}
