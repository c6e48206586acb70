package norravio.android.scanner;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import io.gallero.sdk.GalleroSDKInitializer;
import norravio.android.scanner.data.DaoSession;
import norravio.android.scanner.data.InMemoryDocuments;
import norravio.android.sdk.util.NorravioUtils;
import norravio.androidx.common.utils.Configure;

/**
 * The App for screens that reach their repository through it (Injection casts the application to App).
 * App.onCreate stops at the hidden database name, so this one starts what those screens use.
 */
public class TestApp extends App {
    private DaoSession session;

    @Override
    public void onCreate() {
        App.context = this;
        Configure.init(this);
        NorravioUtils.init(this, "test", "test");
        XLog.init(LogLevel.NONE); // L.init's log cipher key is hidden ("") and refuses to start
        new GalleroSDKInitializer().sdkFilesDirectory(this, getExternalFilesDir(null)).initialize(this);
    }

    /** An in-memory database: the tables carry hidden ("") names and cannot be made. */
    @Override
    public DaoSession getDaoSession() {
        if (session == null) {
            session = InMemoryDocuments.session();
        }
        return session;
    }
}
