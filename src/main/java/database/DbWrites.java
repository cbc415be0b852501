package database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Row inserts of the shop database. */
public final class DbWrites {

    private DbWrites() {
    }

    /** Inserts one row and returns its id (-1 when the insert failed). */
    public static long insert(SQLiteDatabase db, String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
