package norravio.android.sdk.internal;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import norravio.android.sdk.util.LanguageUtil;
import norravio.android.sdk.util.NorravioUtils;

/**
 * Values of the HTTP headers every request to the server carries.
 */
public final class HttpConfig {

    private HttpConfig() {
    }

    /**
     * The app's language as a BCP 47 tag, e.g. "zh-CN" or "en".
     */
    public static String getAcceptLanguage() {
        Locale locale = LanguageUtil.getLanguage(NorravioUtils.getApp());
        return locale.toLanguageTag();
    }

    /**
     * The SDK's User-Agent: app name and version, then Android release and device model.
     */
    public static String getUserAgent() {
        Application app = NorravioUtils.getApp();
        String name = NorravioUtils.getAppName();
        if (name == null || name.isEmpty()) {
            name = app.getPackageName();
        }
        String version = "";
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Keeps the empty version.
        }
        return name + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The Authorization value of a signed-in user: "Basic " and the Base64 of
     * "userName:clientId:token", the client id being the id of this installation.
     */
    public static String getAuthorization(String userName, String clientId, String token) {
        String credentials = userName + ":" + clientId + ":" + token;
        return "Basic " + Base64Coder.encode(credentials.getBytes(StandardCharsets.UTF_8));
    }
}
