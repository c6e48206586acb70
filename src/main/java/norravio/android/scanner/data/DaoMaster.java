/*
 * Sets up the greenDAO database schema for three entity tables: DSDocument, DSDocumentResult and
 * DSPage. DaoMaster registers the three DAO classes against one database at SCHEMA_VERSION and
 * hands out DaoSession objects built from its shared config map. The nested open helpers create
 * all tables when the database is first made. On upgrade, the development helper drops and
 * recreates every table, so all stored rows are lost.
 */
package norravio.android.scanner.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.scanner.task.Ops;
import norravio.android.scanner.util.BitmapUtil;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers and to the AbstractDaoMaster constructor; raising it sends an
     * existing database through onUpgrade, which with DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 8;

    /**
     * Calls {@link DSDocumentDao#dropTable(Database, boolean)}
     * Calls {@link DSDocumentResultDao#dropTable(Database, boolean)}
     * Calls {@link DSPageDao#dropTable(Database, boolean)}
     */
    public static void dropAllTables(final Database db, final boolean ifExists) {
        // Each DAO's dropTable gets the same ifExists flag; with true, a table that is not there
        // is skipped instead of making the statement fail.
        DSDocumentDao.dropTable(db, ifExists);
        DSDocumentResultDao.dropTable(db, ifExists);
        DSPageDao.dropTable(db, ifExists);
    }

    /**
     * Calls {@link DSDocumentDao#createTable(Database, boolean)}
     * Calls {@link DSDocumentResultDao#createTable(Database, boolean)}
     * Calls {@link DSPageDao#createTable(Database, boolean)}
     */
    public static void createAllTables(final Database db, final boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes it, a table that already exists makes its
        // CREATE statement fail.
        DSDocumentDao.createTable(db, ifNotExists);
        DSDocumentResultDao.createTable(db, ifNotExists);
        DSPageDao.createTable(db, ifNotExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(final Context context, final String name) {
        // Getting the writable database runs onCreate or onUpgrade first when needed, so the
        // returned session always works on a schema at SCHEMA_VERSION.
        final Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Base helper that fixes the schema version for both constructors and builds every table on a
     * new database; subclasses decide what happens on upgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(final Context context, final String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(final Database db) {
            Log.i(Ops.decode(""), BitmapUtil.decodeString(""));
            // false is enough because onCreate runs on a database with no tables; DevOpenHelper
            // also reaches this after dropping them all.
            createAllTables(db, false);
        }
    }

    /**
     * Convenience class for {@link DaoMaster#newDevSession(Context, String)}.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(final Context context, final String name) {
            super(context, name);
        }

        public DevOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(final Database db, final int oldVersion, final int newVersion) {
            Log.i(CreateDocumentEvent.decode(""), DeleteDocumentEvent.decode("") + oldVersion + CreateDocumentEvent.decode("") + newVersion + DeleteDocumentEvent.decode(""));
            // Drops with ifExists true so a table absent from the old schema does not abort the
            // upgrade, then rebuilds through onCreate; documents, results and pages stored before
            // are discarded.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(final SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface and defers to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(final Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which both newSession methods hand to DaoSession; a DAO
        // left out here would have no config in any session.
        registerDaoClass(DSDocumentDao.class);
        registerDaoClass(DSDocumentResultDao.class);
        registerDaoClass(DSPageDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(final IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
