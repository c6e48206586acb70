/*
 * Maps DSPage objects to rows of one SQLite table through greenDAO, with the page's string id as
 * primary key. The Properties ordinals, the 1-based statement indices in bindValues and the cursor
 * offsets in readEntity all follow the same twelve-column order. Adding or moving a column
 * therefore means changing every one of them and the DSPage constructor. Booleans are stored as 1
 * or 0 and null fields as SQL NULL. The table name and the SQL that creates and drops the table
 * are assembled from decode helper calls.
 */
package norravio.android.scanner.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import norravio.android.scanner.Injection;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.util.ContextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DSPageDao extends AbstractDao<DSPage, String> {

    /**
     * The table name comes from a decode helper call, not from a literal.
     */
    public static final String TABLENAME = CommonUtils.decode("");

    /**
     * Properties of entity DSPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true argument. Each ordinal equals the
         * cursor offset that readEntity uses and is one less than the index that bindValues binds.
         */
        public final static Property Id = new Property(0, String.class, Injection.decodeText(""), true, Injection.decodeText(""));
        public final static Property Path = new Property(1, String.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property PicturePath = new Property(2, String.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property OptimizationType = new Property(3, Integer.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property RotationType = new Property(4, Integer.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property Polygon = new Property(5, String.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property ImageSizes = new Property(6, String.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property Processed = new Property(7, Boolean.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property WatermarkAdded = new Property(8, Boolean.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property WatermarkText = new Property(9, String.class, Injection.decodeText(""), false, Injection.decodeText(""));
        public final static Property IsCombined = new Property(10, Boolean.class, Injection.decodeText(""), false, Injection.decodeText(""));
        /**
         * The last column is ordinal 11, bound at statement index 12.
         */
        public final static Property ScenarioOrdinal = new Property(11, Integer.class, Injection.decodeText(""), false, Injection.decodeText(""));
    }


    public DSPageDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also links the DAO to a DaoSession.
     */
    public DSPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * clearBindings runs first because a statement can be reused. Without it, a null field would
     * keep the previous entity's value; with it, the unbound parameter is stored as NULL. For
     * example, an entity with null watermarkText leaves index 10 unbound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DSPage entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(3, picturePath);
        }

        Integer optimizationType = entity.getOptimizationType();
        if (optimizationType != null) {
            // Integer fields are widened and bound as longs.
            stmt.bindLong(4, optimizationType);
        }

        Integer rotationType = entity.getRotationType();
        if (rotationType != null) {
            stmt.bindLong(5, rotationType);
        }

        String polygon = entity.getPolygon();
        if (polygon != null) {
            stmt.bindString(6, polygon);
        }

        String imageSizes = entity.getImageSizes();
        if (imageSizes != null) {
            stmt.bindString(7, imageSizes);
        }

        Boolean processed = entity.getProcessed();
        if (processed != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(8, processed ? 1L : 0L);
        }

        Boolean watermarkAdded = entity.getWatermarkAdded();
        if (watermarkAdded != null) {
            stmt.bindLong(9, watermarkAdded ? 1L : 0L);
        }

        String watermarkText = entity.getWatermarkText();
        if (watermarkText != null) {
            stmt.bindString(10, watermarkText);
        }

        Boolean isCombined = entity.getIsCombined();
        if (isCombined != null) {
            stmt.bindLong(11, isCombined?1L:0L);
        }

        Integer scenarioOrdinal = entity.getScenarioOrdinal();
        if (scenarioOrdinal != null) {
            stmt.bindLong(12, scenarioOrdinal);
        }
    }

    /**
     * These are the same bindings for Android's SQLiteStatement. Both overloads must keep
     * identical indices and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DSPage entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(3, picturePath);
        }

        Integer optimizationType = entity.getOptimizationType();
        if (optimizationType != null) {
            stmt.bindLong(4, optimizationType);
        }

        Integer rotationType = entity.getRotationType();
        if (rotationType != null) {
            stmt.bindLong(5, rotationType);
        }

        String polygon = entity.getPolygon();
        if (polygon != null) {
            stmt.bindString(6, polygon);
        }

        String imageSizes = entity.getImageSizes();
        if (imageSizes != null) {
            stmt.bindString(7, imageSizes);
        }

        Boolean processed = entity.getProcessed();
        if (processed != null) {
            stmt.bindLong(8, processed ? 1L : 0L);
        }
        Boolean watermarkAdded = entity.getWatermarkAdded();
        if (watermarkAdded != null) {
            stmt.bindLong(9, watermarkAdded ? 1L : 0L);
        }

        String watermarkText = entity.getWatermarkText();
        if (watermarkText != null) {
            stmt.bindString(10, watermarkText);
        }

        Boolean isCombined = entity.getIsCombined();
        if (isCombined != null) {
            stmt.bindLong(11, isCombined?1L:0L);
        }

        Integer scenarioOrdinal = entity.getScenarioOrdinal();
        if (scenarioOrdinal != null) {
            stmt.bindLong(12, scenarioOrdinal);
        }
    }

    /**
     * The key is the id, held in the first column of this entity's slice of the cursor.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DSPage readEntity(Cursor cursor, int offset) {
        // Values go by position into the twelve-argument DSPage constructor, so this column order
        // must match its parameter order. A NULL column becomes null rather than a default such as
        // 0 or false.
        DSPage entity = new DSPage( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picturePath
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // optimizationType
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rotationType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // polygon
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageSizes
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // processed
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // watermarkAdded
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // watermarkText
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0,  // isCombined
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // scenarioOrdinal
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DSPage entity, int offset) {
        // The conditional expressions here have types Boolean, Integer and String. That selects
        // the boxed overloads such as setProcessed(Boolean) and setOptimizationType(Integer), and
        // setPolygon(String), so NULL columns pass through as null. It also keeps the stored JSON
        // as text instead of serializing it again.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicturePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptimizationType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRotationType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPolygon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageSizes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProcessed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setWatermarkAdded(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setWatermarkText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsCombined(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setScenarioOrdinal(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    /**
     * The key stays the entity's own id; the SQLite rowId from the insert is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(DSPage entity, long rowId) {
        return entity.getId();
    }

    /**
     * A null entity gives a null key.
     */
    @Override
    public String getKey(DSPage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed only when its id is non-null.
     */
    @Override
    public boolean hasKey(DSPage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows in place.
        return true;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The extra clause is inserted only when ifNotExists is true; otherwise nothing is added
        // between the two decoded pieces.
        String constraint = ifNotExists ? ContextUtils.decodeString("") : "";
        db.execSQL(CommonUtils.decode("") + constraint +
                ContextUtils.decodeString(""));
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The drop statement joins three pieces, with the middle one included only when ifExists
        // is true, and then runs on db.
        String sql = ContextUtils.decodeString("") +
                (ifExists ? CommonUtils.decode("") : "") +
                ContextUtils.decodeString("");
        db.execSQL(sql);
    }
}
