// Stand-in for LitePal (org.litepal, ORM not served on Maven Central): static queries over the
// SQLite tables of LitePalSupport models. Conditions are a WHERE clause followed by its
// arguments, which are bound as parameters.
package org.litepal;

import android.content.Context;

import org.litepal.crud.TableMapper;

import java.util.List;

public final class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        TableMapper.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return TableMapper.query(modelClass, null, null);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return !TableMapper.query(modelClass, conditions, "1").isEmpty();
    }

    /** Deletes the rows matching the conditions (all rows when none are given); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return TableMapper.db(modelClass).delete(TableMapper.table(modelClass),
                TableMapper.where(conditions), TableMapper.args(conditions));
    }
}
