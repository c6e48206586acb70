package norravio.android.scanner.data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.io.File;

import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider;

/**
 * The document repository built from the project's own parts, as Injection builds it, over an empty in-memory
 * database: the tables' SQL is hidden ("") so DaoMaster cannot create them, and jobs tested with it do not
 * reach the tables.
 */
public final class InMemoryDocuments {

    private InMemoryDocuments() {
    }

    /** The project's DaoMaster on an empty in-memory database. */
    public static DaoSession session() {
        return new DaoMaster(new StandardDatabase(SQLiteDatabase.create(null))).newSession(IdentityScopeType.None);
    }

    public static DocScannerRepository repository(Application app) {
        return new DocScannerRepository(session(),
                new DocumentStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app)),
                new GalleroSDKInitializer().sdkFilesDirectory(app, new File(app.getFilesDir(), "sdk"))
                        .initialize(app).getSdkComponent().providePageStorage(),
                new ImmediateSchedulerProvider());
    }
}
