/*
 * Maps DSDocumentResult entities to and from one SQLite table for greenDAO, with the Long id as
 * primary key. The Properties ordinals 0 to 13 fix the column order, and the other methods depend
 * on it. bindValues writes fields to 1-based statement slots 1 to 14 in that order, while readKey
 * and both readEntity methods read 0-based cursor columns at offset plus the same ordinal.
 * Nullable fields become SQL NULL by being left unbound after clearBindings, booleans are stored
 * as 1 or 0, and an insert hands the new row id back to the entity.
 */
package norravio.android.scanner.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.scanner.task.ImageCache;
import norravio.android.scanner.task.Ops;
import norravio.android.scanner.util.ContextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments tell AbstractDao the entity type and that keys are Long, which readKey,
 * getKey and updateKeyAfterInsert all return.
 */
public class DSDocumentResultDao extends AbstractDao<DSDocumentResult, Long> {

    /**
     * Table name exposed as a constant so it can be referred to without repeating the text; its
     * value comes from a decode call made when the class loads.
     */
    public static final String TABLENAME = ImageCache.decode("");

    /**
     * Properties of entity DSDocumentResult.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 with the flag true makes Id the key column, and that ordinal is the cursor
         * offset readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, DeleteDocumentEvent.decode(""), true, Ops.decode(""));
        public final static Property Did = new Property(1, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property PageIds = new Property(2, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property Path = new Property(3, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property ThumbnailPath = new Property(4, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        /**
         * Boxed Boolean, so synced can be null as well as true or false, unlike ShouldUpload
         * below.
         */
        public final static Property Synced = new Property(5, Boolean.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property Name = new Property(6, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        /**
         * ShouldUpload and CreateDate use primitive types, so they have no null state and are
         * bound and read without any null check.
         */
        public final static Property ShouldUpload = new Property(7, boolean.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property CreateDate = new Property(8, long.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property SandboxId = new Property(9, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property MagicId = new Property(10, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property SubPath = new Property(11, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property SaveFileType = new Property(12, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
        public final static Property SyncedFailedDetails = new Property(13, String.class, DeleteDocumentEvent.decode(""), false, Ops.decode(""));
    }


    /**
     * Builds the DAO from a config alone, with no DaoSession attached.
     */
    public DSDocumentResultDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with the DaoSession that owns it, alongside the config for its table.
     */
    public DSDocumentResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The optional clause is spliced between the two fixed parts of the statement only when
        // ifNotExists is true; false splices in an empty string and leaves the statement
        // unchanged.
        String constraint = ifNotExists ? ImageCache.decode("") : "";
        db.execSQL(ContextUtils.decodeString("") + constraint + ImageCache.decode(""));
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same pattern as createTable: the middle clause is added only when ifExists is true,
        // between two fixed parts of the statement.
        String sql = ContextUtils.decodeString("") + (ifExists ? ImageCache.decode("") : "") + ContextUtils.decodeString("");
        db.execSQL(sql);
    }

    /**
     * Binds the entity for greenDAO's insert and update through its Database wrapper; slot n holds
     * the property with ordinal n minus 1, so id goes to slot 1 and syncedFailedDetails to slot
     * 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DSDocumentResult entity) {
        // Statements are reused, so clearing first makes every slot skipped below for a null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL; after an insert, updateKeyAfterInsert copies the row id
        // back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
 
        String pageIds = entity.getPageIds();
        if (pageIds != null) {
            stmt.bindString(3, pageIds);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(5, thumbnailPath);
        }
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            // Booleans are stored as integers: true binds 1 and false binds 0, matching the
            // getShort(...) != 0 test in readEntity.
            stmt.bindLong(6, synced ? 1L: 0L);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        // The primitive fields have no null check, so slots 8 and 9 are always bound; a
        // shouldUpload of false is written as 0, not left NULL.
        stmt.bindLong(8, entity.getShouldUpload() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreateDate());
 
        String sandboxId = entity.getSandboxId();
        if (sandboxId != null) {
            stmt.bindString(10, sandboxId);
        }
 
        String magicId = entity.getMagicId();
        if (magicId != null) {
            stmt.bindString(11, magicId);
        }
 
        String subPath = entity.getSubPath();
        if (subPath != null) {
            stmt.bindString(12, subPath);
        }
 
        String saveFileType = entity.getSaveFileType();
        if (saveFileType != null) {
            stmt.bindString(13, saveFileType);
        }
 
        String syncedFailedDetails = entity.getSyncedFailedDetails();
        if (syncedFailedDetails != null) {
            stmt.bindString(14, syncedFailedDetails);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; both overloads must list the same fields in
     * the same slots, or inserts through one path would store columns differently from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DSDocumentResult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(2, did);
        }
 
        String pageIds = entity.getPageIds();
        if (pageIds != null) {
            stmt.bindString(3, pageIds);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(5, thumbnailPath);
        }
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(6, synced ? 1L: 0L);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindLong(8, entity.getShouldUpload() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreateDate());
 
        String sandboxId = entity.getSandboxId();
        if (sandboxId != null) {
            stmt.bindString(10, sandboxId);
        }
 
        String magicId = entity.getMagicId();
        if (magicId != null) {
            stmt.bindString(11, magicId);
        }
 
        String subPath = entity.getSubPath();
        if (subPath != null) {
            stmt.bindString(12, subPath);
        }
 
        String saveFileType = entity.getSaveFileType();
        if (saveFileType != null) {
            stmt.bindString(13, saveFileType);
        }
 
        String syncedFailedDetails = entity.getSyncedFailedDetails();
        if (syncedFailedDetails != null) {
            stmt.bindString(14, syncedFailedDetails);
        }
    }

    /**
     * Reads only the key column at offset + 0; a NULL there gives a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DSDocumentResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset, so the columns may begin anywhere
        // in the cursor row. Column offset+k maps to ordinal k; nullable columns go through isNull
        // so they arrive as null, and each boolean column turns any nonzero short into true, e.g.
        // a stored 1 gives true and 0 gives false.
        DSDocumentResult entity = new DSDocumentResult(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // did
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pageIds
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnailPath
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // synced
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.getShort(offset + 7) != 0, // shouldUpload
            cursor.getLong(offset + 8), // createDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sandboxId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // magicId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // subPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // saveFileType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // syncedFailedDetails
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DSDocumentResult entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same column order and
        // null rules as the constructor form, so the caller's object is refreshed rather than
        // replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSynced(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull check here or on the next line, because shouldUpload and createDate are
        // primitive and cannot hold null.
        entity.setShouldUpload(cursor.getShort(offset + 7) != 0);
        entity.setCreateDate(cursor.getLong(offset + 8));
        entity.setSandboxId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMagicId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSaveFileType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSyncedFailedDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }
    
    /**
     * Runs after an insert with the new row id; storing it in the entity lets getKey and hasKey
     * see the row, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DSDocumentResult entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(DSDocumentResult entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, this needs a non-null entity; it is true only once the entity carries an id,
     * e.g. after updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DSDocumentResult entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO refresh and update existing entities of this type instead of
     * treating them as read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
