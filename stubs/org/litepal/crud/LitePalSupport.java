// Stand-in for LitePal's LitePalSupport (org.litepal, ORM not served on Maven Central): base of
// the model classes stored in SQLite, one table per class (see TableMapper).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {
    /** row id of this object once saved or loaded; 0 before */
    transient long baseObjId;

    /**
     * Updates the rows matching {@code conditions} (a WHERE clause, then its arguments) with this
     * object's values, or inserts it as a new row when none match or no condition is given.
     * Returns false when the database refuses the row.
     */
    public boolean saveOrUpdate(String... conditions) {
        Class<?> clazz = getClass();
        SQLiteDatabase db = TableMapper.db(clazz);
        String table = TableMapper.table(clazz);
        ContentValues values = TableMapper.values(this);
        try {
            String where = TableMapper.where(conditions);
            if (where != null) {
                String[] args = TableMapper.args(conditions);
                long firstId = -1;
                try (Cursor c = db.query(table, new String[]{"id"}, where, args, null, null, "id", "1")) {
                    if (c.moveToFirst()) {
                        firstId = c.getLong(0);
                    }
                }
                if (firstId != -1) {
                    db.update(table, values, where, args);
                    baseObjId = firstId;
                    return true;
                }
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
