// Part of the LitePal stand-in (org.litepal, ORM not served on Maven Central): maps a model
// class to an SQLite table (one column per instance field of a supported type, plus "id"),
// creates the table on first use and reads/writes rows. All values go through bind arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Maps model classes to SQLite tables at run time: each table is named by the lowercased simple
 * class name, and its columns come from the stored fields found by fields(). db() builds a class's
 * table on its first use, adds any column it lacks, then records the class in ready so later calls
 * skip that work. values() turns an object into a row, and read() fills a new instance from a row
 * through its no-argument constructor. query() sorts rows by id and uses where() and args(), and
 * initialize() must run before any database access, or database() throws.
 */
public final class TableMapper {
    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> ready = new HashSet<>();

    private TableMapper() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized SQLiteDatabase database() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static String table(Class<?> clazz) {
        return clazz.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The stored fields of {@code clazz}: instance fields of supported types, LitePalSupport's own left out. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /** Opens the database with the table of {@code clazz} created and holding every field's column. */
    public static synchronized SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = database();
        if (ready.contains(clazz)) {
            return db;
        }
        String table = table(clazz);
        List<Field> fields = fields(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
            if (isUnique(f)) {
                sql.append(" UNIQUE");
            }
        }
        db.execSQL(sql.append(')').toString());
        // a table made by an earlier model gets the columns added since
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Field f : fields) {
            if (!existing.contains(column(f))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column(f) + ' ' + sqlType(f.getType()));
            }
        }
        ready.add(clazz);
        return db;
    }

    private static boolean isUnique(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column != null && column.unique();
    }

    static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String key = column(f);
            if (v == null) cv.putNull(key);
            else if (v instanceof String) cv.put(key, (String) v);
            else if (v instanceof Character) cv.put(key, v.toString());
            else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof Long) cv.put(key, (Long) v);
            else if (v instanceof Integer) cv.put(key, (Integer) v);
            else if (v instanceof Short) cv.put(key, (Short) v);
            else if (v instanceof Byte) cv.put(key, (Byte) v);
            else if (v instanceof Double) cv.put(key, (Double) v);
            else if (v instanceof Float) cv.put(key, (Float) v);
            else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        }
        return cv;
    }

    /** WHERE clause of LitePal-style conditions: the first is the clause, the rest its arguments. */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Rows of {@code clazz}'s table matching the conditions, ordered by id, at most {@code limit} (null: all). */
    public static <T> List<T> query(Class<T> clazz, String[] conditions, String limit) {
        SQLiteDatabase db = db(clazz);
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(clazz);
        try (Cursor c = db.query(table(clazz), null, where(conditions), args(conditions), null, null, ID, limit)) {
            while (c.moveToNext()) {
                result.add(read(clazz, fields, c));
            }
        }
        return result;
    }

    private static <T> T read(Class<T> clazz, List<Field> fields, Cursor c) {
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            for (Field f : fields) {
                int i = c.getColumnIndex(column(f));
                if (i < 0 || (c.isNull(i) && !f.getType().isPrimitive())) {
                    if (i >= 0) f.set(model, null);
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, c.getString(i));
                else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    if (s != null && !s.isEmpty()) f.set(model, s.charAt(0));
                }
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                else if (t == byte[].class) f.set(model, c.getBlob(i));
            }
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow(ID));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + clazz.getName(), e);
        }
    }
}
