/*
 * Maps DSDocument to a single table through greenDAO, with the String id as primary key. Each
 * column's position is fixed three times over: its Properties ordinal (0–7), its statement bind
 * index (1–8) and its cursor offset (offset+0 to offset+7). Adding or reordering a column means
 * changing all three together, in both bindValues overloads and both readEntity methods. Keys are
 * never generated: updateKeyAfterInsert, getKey and hasKey all return or test the entity's own id.
 * Table and column names, and the CREATE/DROP SQL, are assembled from decode helper calls.
 */
package norravio.android.scanner.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import norravio.android.scanner.event.EventParams;
import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.util.DateUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DSDocumentDao extends AbstractDao<DSDocument, String> {

    /**
     * Resolved once, when the class is initialised.
     */
    public static final String TABLENAME = CreateDocumentEvent.decode("");

    /**
     * Properties of entity DSDocument.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * greenDAO Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. Only Id passes true for the primary-key flag.
         */
        public final static Property Id = new Property(0, String.class, GlideApp.decode(""), true, EventParams.decode(""));
        public final static Property Name = new Property(1, String.class, GlideApp.decode(""), false, EventParams.decode(""));
        public final static Property Date = new Property(2, Long.class, GlideApp.decode(""), false, EventParams.decode(""));
        public final static Property PagesCount = new Property(3, Integer.class, GlideApp.decode(""), false, EventParams.decode(""));
        public final static Property Size = new Property(4, Long.class, GlideApp.decode(""), false, EventParams.decode(""));
        public final static Property ThumbnailUri = new Property(5, String.class, GlideApp.decode(""), false, EventParams.decode(""));
        public final static Property OcrText = new Property(6, String.class, GlideApp.decode(""), false, EventParams.decode(""));
        public final static Property DocumentType = new Property(7, String.class, GlideApp.decode(""), false, EventParams.decode(""));

    }


    public DSDocumentDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session variant gives greenDAO access to the DaoSession that owns this DAO.
     */
    public DSDocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an extra decoded clause is placed between the statement prefix
        // and the column definitions; otherwise nothing goes between them.
        String constraint = ifNotExists ? CreateDocumentEvent.decode("") : "";
        db.execSQL(new StringBuilder().insert(0, DateUtils.decode("")).append(constraint).append(CreateDocumentEvent.decode("")).toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // insert(0, …) on an empty builder behaves like append. The prefix, the optional exists
        // clause and the suffix are concatenated in that order.
        String sql = new StringBuilder().insert(0, DateUtils.decode("")).append(ifExists ? CreateDocumentEvent.decode("") : "").append(DateUtils.decode("")).toString();
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DSDocument entity) {
        // Statements are reused across entities. Clearing first ensures that a null field leaves
        // its parameter unbound, which SQLite treats as NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }

        // pagesCount is widened from Integer to long, because SQLite statements bind all integers
        // as 64-bit.
        Integer pagesCount = entity.getPagesCount();
        if (pagesCount != null) {
            stmt.bindLong(4, pagesCount);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }

        String thumbnailUri = entity.getThumbnailUri();
        if (thumbnailUri != null) {
            stmt.bindString(6, thumbnailUri);
        }

        String ocrText = entity.getOcrText();
        if (ocrText != null) {
            stmt.bindString(7, ocrText);
        }

        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(8, documentType);
        }
    }

    /**
     * Same bind positions and null handling as the DatabaseStatement overload. Keep the two in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DSDocument entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }

        Integer pagesCount = entity.getPagesCount();
        if (pagesCount != null) {
            stmt.bindLong(4, pagesCount);
        }

        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }

        String thumbnailUri = entity.getThumbnailUri();
        if (thumbnailUri != null) {
            stmt.bindString(6, thumbnailUri);
        }

        String ocrText = entity.getOcrText();
        if (ocrText != null) {
            stmt.bindString(7, ocrText);
        }

        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(8, documentType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the column at offset+0, read as text.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DSDocument readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they follow other columns. Each isNull check turns SQL NULL into Java null rather
        // than 0 or an empty value. For example, a row whose size column is NULL yields getSize()
        // == null, not -1.
        DSDocument entity = new DSDocument(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // date
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // pagesCount
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // size
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnailUri
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ocrText
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // documentType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DSDocument entity, int offset) {
        // Refills an existing instance with the same column order and null handling, instead of
        // allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPagesCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setThumbnailUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOcrText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDocumentType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DSDocument entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(DSDocument entity) {
        // Null-safe, unlike hasKey, which calls getId on the entity and so throws on null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DSDocument entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
