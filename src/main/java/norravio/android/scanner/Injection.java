/*
 * Static factories that build new data and network dependencies on each call. Document
 * repositories combine the App's DAO session, a preference-backed document store, Gallero page
 * storage and a scheduler. API clients take a base URL and an authorization value, both read from
 * UserInfoRepository at call time. getSession casts the application context to App, so these
 * factories need the App instance and its onCreate to have opened the database. decodeText is a
 * standalone character transform.
 */
package norravio.android.scanner;

import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStorage;

import norravio.android.scanner.data.DaoSession;
import norravio.android.scanner.data.DocScannerRepository;
import norravio.android.scanner.data.NorravioRepository;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.util.DirectoryUtils;
import norravio.android.sdk.api.ApiManager;
import norravio.android.sdk.api.NorravioApi;
import norravio.android.sdk.api.NorravioFileApi;
import norravio.android.sdk.internal.HttpConfig;
import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.StringUtils;
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider;
import norravio.android.sdk.util.schedulers.SchedulerProvider;

/**
 * Dependency Injector
 */

public class Injection {
    /**
     * Provides a {@link BaseSchedulerProvider}.
     *
     * @return {@link SchedulerProvider}
     */
    public static BaseSchedulerProvider provideSchedulerProvider() {

        // Returns the shared SchedulerProvider instance rather than a new one.
        return SchedulerProvider.instance();
    }

    /**
     * Provides a {@link DocScannerRepository}.
     *
     * @return {@link DocScannerRepository}
     */
    public static DocScannerRepository provideDocumentRepository(Context context) {
        return new DocScannerRepository(getSession(context),
                provideDocumentStoreStrategy(context),
                providePageStoreStrategy(context),
                provideSchedulerProvider());
    }

    /**
     * Same wiring as the overload above, but takes the scheduler from the caller instead of the
     * default provider.
     */
    public static DocScannerRepository provideDocumentRepository(Context context,
                                                                 BaseSchedulerProvider scheduler) {
        return new DocScannerRepository(getSession(context),
                provideDocumentStoreStrategy(context),
                providePageStoreStrategy(context),
                scheduler);
    }

    private static DaoSession getSession(Context context) {
        // Throws ClassCastException if the application is not App, and yields null if App.onCreate
        // has not yet run.
        return ((App) context.getApplicationContext()).getDaoSession();
    }

    public static NorravioApi provideNorravioAPI(Context context) {
        // Base URL and authorization are reread on every call, so a call made before credentials
        // are stored passes an empty authorization string.
        return ApiManager.getNorravioAPI(
                provideBaseUrl(context), provideAuthorization(context));
    }

    public static UserInfoRepository provideUserInfoRepository(Context context) {
        // Always given the application context, whatever context the caller passes.
        return UserInfoRepository.getInstance(context.getApplicationContext());
    }

    public static NorravioRepository provideNorravioRepository(Context context) {
        return new NorravioRepository(context, provideNorravioAPI(context), provideNorravioFileApi(context));
    }

    private static NorravioFileApi provideNorravioFileApi(Context context) {
        return ApiManager.getNorravioFileApi(provideBaseUrl(context), provideAuthorization(context));
    }

    private static String provideAuthorization(Context context) {
        UserInfoRepository repository = provideUserInfoRepository(context);
        String userName = repository.getUsername();
        String clientId = repository.getMachineName();
        String token = repository.getToken();

        // All three values must be non-empty. For example, a username and machine name with an
        // empty token still return "".
        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(clientId) && StringUtils.isNotEmpty(token)) {
            return HttpConfig.getAuthorization(userName, clientId, token);
        } else {
            return "";
        }
    }

    public static String provideBaseUrl(Context context) {
        String baseUrl = provideUserInfoRepository(context).getBaseUrl();
        // An unset or empty stored URL falls back to the decoded default below.
        if (StringUtils.isEmpty(baseUrl)) {
            // Use default base url if not found.
            baseUrl = DirectoryUtils.decodeString("");
        }
        return baseUrl;
    }

    /**
     * Provides a {@link DocumentStoreStrategy}
     *
     * @param context {@link Context}
     * @return {@link DocumentStoreStrategy}
     */
    public static DocumentStoreStrategy provideDocumentStoreStrategy(Context context) {
        // Default shared preferences come from NorravioUtils.getApp(), not from the passed
        // context.
        return new DocumentStoreStrategy(context,
                PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp()));
    }

    public static PageStorage providePageStoreStrategy(Context context) {
        // A new GalleroSDK is built on each call, from the application context cast to
        // Application.
        GalleroSDK galleroSDK = new GalleroSDK((Application) context.getApplicationContext());
        return galleroSDK.getSdkComponent().providePageStorage();
    }

    public static String decodeText(String text) {
        char[] out = new char[text.length()];

        // Walks from the last index down in steps of two: index i is XORed with 0x6B and i-1 with
        // 0x5F, so the keys alternate from the end. For length 3, indexes 2 and 0 use 0x6B and
        // index 1 uses 0x5F, and at i=0 the i-1<0 check stops the loop. Since XOR with the same
        // key undoes itself, applying decodeText twice restores the input.
        for (int i = out.length - 1; i >= 0; i -= 2) {
            out[i] = (char) (text.charAt(i) ^ (char) 0x6B);
            if (i - 1 < 0) break;
            out[i - 1] = (char) (text.charAt(i - 1) ^ (char) 0x5F);
        }

        return new String(out);
    }
}
