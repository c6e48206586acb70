/*
 * Application subclass that sets up process-wide services. onCreate publishes the instance in the
 * static context and installs a crash handler chained to the previous default. It then opens the
 * greenDAO database and keeps its session, and configures the photo picker, image placeholders,
 * the Norravio SDK, logging, login events and the Gallero SDK. lazyInit runs a second, deferred
 * round: crash reporting, AppLog, LitePal and example files. Because it reads App.context,
 * lazyInit must run after onCreate. Repositories reach the DAO session through getDaoSession on
 * the application context.
 */
package norravio.android.scanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import io.gallero.sdk.GalleroSDKInitializer;
import io.zalmedor.photopicker.PhotoPicker;
import io.zalmedor.photopicker.ThemeConfig;

import norravio.android.scanner.data.DSOpenHelper;
import norravio.android.scanner.data.DaoMaster;
import norravio.android.scanner.data.DaoSession;
import norravio.android.scanner.exception.DSUncaughtExceptionHandler;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.task.ImageLoader;
import norravio.android.scanner.thiryparty.BuglyUtils;
import norravio.android.scanner.ui.newbieguide.LoginEventsReceiver;
import norravio.android.scanner.util.DirectoryUtils;
import norravio.android.scanner.util.IntentUtils;
import norravio.android.scanner.util.L;
import norravio.android.sdk.util.LanguageUtil;
import norravio.android.sdk.util.LoginEventManager;
import norravio.android.sdk.util.NorravioUtils;
import norravio.androidx.common.utils.Configure;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.litepal.LitePal;

public class App extends MultiDexApplication {

    public static final boolean ENCRYPTED = false;

    private DaoSession daoSession;

    /**
     * Static application context, assigned in onCreate and null until then; lazyInit and its
     * helpers read it.
     */
    public static Context context;

    public static boolean supportsOpenGLES2;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is attached before the language
        // configuration is applied to this application.
        LanguageUtil.applyAppLanguageConfiguration(this);
    }

    public static void lazyInit(Activity activity) {
        // 初始化bugly
        BuglyUtils.init(App.context);

        // The config is built from two decoded strings, and its URI config, play and auto-start
        // flags are set before AppLog.init receives it.
        InitConfig config = new InitConfig(DirectoryUtils.decodeString(""), IntentUtils.decodeString(""));

        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);

        // A non-null activity selects the AppLog overload that also takes the activity; null falls
        // back to the context-only overload.
        if (activity != null) {
            AppLog.init(App.context, config, activity);
        } else {
            // start log
            AppLog.init(App.context, config);
        }

        // LitePal is initialized only on this deferred path, not in onCreate.
        LitePal.initialize(context);

        //复制例子到本地
        CommonUtils.copyExampleFile2Local();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that every step below, and a later lazyInit, can read App.context.
        App.context = this;

        Configure.init(this);

        // Replaces the VM policy with a default builder's result, which enables no detections and
        // no penalties.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Setup crash handler
        Thread.UncaughtExceptionHandler stockHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The new handler receives the previous default handler along with the user info
        // repository, then becomes the default for all threads.
        DSUncaughtExceptionHandler handler = new DSUncaughtExceptionHandler(
                Injection.provideUserInfoRepository(this), stockHandler);
        Thread.setDefaultUncaughtExceptionHandler(handler);

        String db = DirectoryUtils.decodeString("");
        // Opens a writable database whose name is decoded above. IdentityScopeType.None makes
        // greenDAO keep no identity cache, so each load builds fresh entity objects.
        Database database = new DSOpenHelper(this, db).getWritableDb();
        daoSession = new DaoMaster(database).newSession(IdentityScopeType.None);

        // Picker thumbnails load through Glide, and the picker theme takes its colors from the
        // app's text and primary resources.
        PhotoPicker.Companion.setPhotoLoader(new GlidePhotoLoader(this));
        ThemeConfig theme = new ThemeConfig();
        theme.arrowDropColor(ContextCompat.getColor(this, R.color.text));
        theme.bottomBarTextColor(ContextCompat.getColor(this, R.color.text));
        theme.bottomBarBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        theme.radioCheckedColor(ContextCompat.getColor(this, R.color.primary));
        PhotoPicker.Companion.setThemeConfig(theme);

        // Set document placeholder
        ImageLoader.setPlaceHolderDrawable(
                new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
        // Error images use the same plain white drawable as the placeholder, so failed and pending
        // loads look alike.
        ImageLoader.setErrorDrawable(
                new ColorDrawable(ContextCompat.getColor(this, R.color.white)));

        // init norravio sdk
        NorravioUtils.init(this, IntentUtils.decodeString(""),
                Constants.REQUEST_USER_AGENT);

        // Logging is initialized after the Norravio SDK.
        L.init();

        //创建账号 广播监听
        LoginEventManager.INSTANCE.registerEvents(new LoginEventsReceiver());

        // Set to false unconditionally here, with no device check.
        supportsOpenGLES2 = false;

        // getExternalFilesDir(null) can return null when shared storage is unavailable, and that
        // value is passed as the SDK files directory.
        GalleroSDKInitializer initializer = new GalleroSDKInitializer()
                .sdkFilesDirectory(this, this.getExternalFilesDir(null));
        initializer.initialize(this);


    }

    /**
     * Returns the session created in onCreate, or null before that. Injection.getSession reaches
     * it by casting the application context to App.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }


}
