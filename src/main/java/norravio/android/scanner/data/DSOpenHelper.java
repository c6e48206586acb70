/*
 * Opens the database through greenDAO's DaoMaster.OpenHelper and upgrades its schema when the
 * stored version is older. onUpgrade starts from oldVersion and runs each step in turn, each
 * moving the version forward by one, so one call can chain several steps. A stored version of 1 is
 * not migrated: document results are deleted through a repository, all tables are dropped and the
 * schema is recreated. The Context is kept so that rebuild can build the repository's store
 * strategies.
 */
package norravio.android.scanner.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import norravio.android.scanner.Injection;
import norravio.android.scanner.service.DeleteDocumentEvent;
import norravio.android.scanner.util.L;
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider;

import org.greenrobot.greendao.database.Database;

public class DSOpenHelper extends DaoMaster.OpenHelper {

    private static final String upgradeSqlOne   = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlTwo   = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlThree = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlFour  = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlFive  = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlSix   = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlSeven = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlEight = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlNine  = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlTen   = DeleteDocumentEvent.decode("");
    private static final String upgradeSqlEleven= DeleteDocumentEvent.decode("");

    /**
     * Used only by rebuildSchemaFromScratch to create the document and page store strategies.
     */
    private Context context;

    public DSOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    public DSOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        L.i(DeleteDocumentEvent.decode(""), DeleteDocumentEvent.decode("") + oldVersion + DeleteDocumentEvent.decode("") + newVersion + DeleteDocumentEvent.decode(""));
        // version is a local copy moved forward after each step, so the checks below fall through:
        // oldVersion 4 runs the steps to 5, 6, 7 and 8 in that order, while oldVersion 7 runs only
        // the step to 8. newVersion is only logged, and a stored version outside 1 to 7 runs
        // nothing.
        int version = oldVersion;
        // Version 1 is not stepped up; the rebuild recreates the whole schema, so returning here
        // skips every later step.
        if (version == 1) {
            rebuildSchemaFromScratch(db);
            return;
        }
        if (version == 2) {
            upgradeToVersion3(db);
            version = 3;
        }
        if (version == 3) {
            upgradeToVersion4(db);
            version = 4;
        }
        if (version == 4) {
            upgradeToVersion5(db);
            version = 5;
        }
        if (version == 5) {
            upgradeToVersion6(db);
            version = 6;
        }
        if (version == 6) {
            upgradeToVersion7(db);
            version = 7;
        }
        // The last step does not advance version because no check follows it.
        if (version == 7){
            upgradeToVersion8(db);
        }
    }

    /**
     * Five statements run in sequence on the same database; reached only when the chain arrives at
     * version 7.
     */
    private void upgradeToVersion8(Database db){
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
    }

    private void upgradeToVersion7(Database db) {
        db.execSQL(DeleteDocumentEvent.decode(""));
    }

    private void upgradeToVersion6(Database db) {
        db.execSQL(DeleteDocumentEvent.decode(""));
    }

    private void upgradeToVersion5(Database db) {
        db.execSQL(DeleteDocumentEvent.decode(""));
    }

    /**
     * A temporary DaoSession is opened on the db being upgraded so the repository deletes document
     * results in this same database before its tables are dropped.
     */
    private void rebuildSchemaFromScratch(Database db) {
        DaoSession tmpSession = new DaoMaster(db).newSession();
        DocScannerRepository repo = new DocScannerRepository(tmpSession,
            Injection.provideDocumentStoreStrategy(context),
            Injection.providePageStoreStrategy(context),
            new ImmediateSchedulerProvider());
        // A failed cleanup is only printed, so the tables are still dropped and recreated even
        // when deleting stored results throws.
        try {
            repo.deleteAllDocumentResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dropping with true as the second argument also covers tables that are already missing,
        // and onCreate then builds the current schema.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    /**
     * Three statements executed in order; reached only when the stored version is 2.
     */
    private void upgradeToVersion3(Database db) {
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
    }

    /**
     * Reached when the stored version is 3, or right after upgradeToVersion3 in the same onUpgrade
     * call.
     */
    private void upgradeToVersion4(Database db) {
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
        db.execSQL(DeleteDocumentEvent.decode(""));
    }
}
