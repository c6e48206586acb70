/*
 * Keeps the signed-in user's credentials, account details and app settings in one private
 * SharedPreferences file and reads them back with defaults. A single instance is created lazily
 * with double-checked locking. Every write goes through edit().apply(), so the change is visible
 * in memory at once and reaches disk in the background. Objects such as the user info and crash
 * report are stored as JSON strings through JsonWrapper, and the image filter is stored as its
 * integer code.
 */
package norravio.android.scanner.data;

import android.content.Context;
import android.content.SharedPreferences;

import io.gallero.sdk.process.ImageFilterType;

import java.util.UUID;

import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.task.ImageCache;
import norravio.android.sdk.model.UserInfo;
import norravio.android.sdk.util.JsonWrapper;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.StringUtils;

/**
 * 用做持久化存储用户信息，推荐通过 {@link #getInstance(Context)} 获取实例
 */
public class UserInfoRepository {

    /**
     * volatile lets threads that read the field outside the synchronized block see the fully
     * constructed instance.
     */
    private static volatile UserInfoRepository instance = null;
    private final SharedPreferences preferences;

    private static final String tokenKey = ImageCache.decode("");
    private static final String usernameKey = CommonUtils.decode("");
    private static final String machineNameKey = ImageCache.decode("");
    private static final String baseUrlKey = CommonUtils.decode("");
    private static final String onlyWiFiKey = ImageCache.decode("");
    private static final String userInfoKey = CommonUtils.decode("");
    private static final String useFlashKey = ImageCache.decode("");
    private static final String autoUploadKey = CommonUtils.decode("");
    private static final String showEditCapturesGuideKey = ImageCache.decode("");
    private static final String autoSnapKey = CommonUtils.decode("");
    private static final String filePathKey = ImageCache.decode("");
    private static final String crashReportKey = CommonUtils.decode("");
    private static final String autoSavePhotoKey = ImageCache.decode("");
    private static final String defaultSyncPathKey = CommonUtils.decode("");
    private static final String lastLoginKey = ImageCache.decode("");
    private static final String imageFilterKey = CommonUtils.decode("");


    /**
     * Only the first call's context is used to open the preferences; later calls return the same
     * instance and ignore their argument.
     */
    public static UserInfoRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoRepository.class) {
                if (instance == null) {
                    instance = new UserInfoRepository(context);
                }
            }
        }
        return instance;
    }

    private UserInfoRepository(Context context) {
        preferences = context.getSharedPreferences(ImageCache.decode(""), Context.MODE_PRIVATE);
    }


    /**
     * Both values must be non-empty, or Preconditions rejects the call before anything is written.
     * Every successful call also stores a fresh random UUID string as the machine name.
     */
    public void saveUsernameAndToken(String username, String token) {
        Preconditions.checkArgument(StringUtils.isNotEmpty(username));
        Preconditions.checkArgument(StringUtils.isNotEmpty(token));
        saveUsername(username);
        saveToken(token);
        saveMachineName(StringUtils.uuidToString(UUID.randomUUID()));
    }

    private void saveUsername(String username) {
        preferences.edit().putString(ImageCache.decode(""), username).apply();
    }

    public String getUsername() {
        // Returns an empty string when nothing is saved, which needLogin treats as logged out.
        return preferences.getString(CommonUtils.decode(""), "");
    }


    private void saveToken(String token) {
        preferences.edit().putString(ImageCache.decode(""), token).apply();
    }

    public String getToken() {
        return preferences.getString(ImageCache.decode(""), "");
    }


    private void saveMachineName(String machineName) {
        Preconditions.checkNotNull(machineName);
        preferences.edit().putString(ImageCache.decode(""), machineName).apply();
    }

    public String getMachineName() {
        return preferences.getString(ImageCache.decode(""), "");
    }

    public void saveBaseUrl(String baseUrl) {
        preferences.edit().putString(ImageCache.decode(""), baseUrl).apply();
    }

    public String getBaseUrl() {
        return preferences.getString(CommonUtils.decode(""), ImageCache.decode(""));
    }

    public void saveUserInfo(UserInfo userInfo) {
        Preconditions.checkNotNull(userInfo);
        String json = JsonWrapper.toJson(userInfo);
        preferences.edit().putString(CommonUtils.decode(""), json).apply();
    }

    /**
     * An empty stored string stands for no user info and gives null; anything else is parsed as
     * JSON.
     */
    public UserInfo getUserInfo() {
        String json = preferences.getString(CommonUtils.decode(""), "");
        if (!json.equals("")) {
            return JsonWrapper.fromJson(json, UserInfo.class);
        } else {
            return null;
        }
    }

    public void saveAutoUpload(boolean autoUpload) {
        preferences.edit().putBoolean(ImageCache.decode(""), autoUpload).apply();
    }

    public boolean isAutoUpload() {
        // Defaults to true when the value was never saved, unlike most flags here, which default
        // to false.
        return preferences.getBoolean(CommonUtils.decode(""), true);
    }

    public void saveOnlyWiFi(boolean onlyWiFi) {
        preferences.edit().putBoolean(CommonUtils.decode(""), onlyWiFi).apply();
    }

    public boolean isOnlyWiFi() {
        return preferences.getBoolean(ImageCache.decode(""), false);
    }

    public void saveUseFlash(boolean useFlash) {
        preferences.edit().putBoolean(CommonUtils.decode(""), useFlash).apply();
    }

    public boolean isUseFlash() {
        return preferences.getBoolean(ImageCache.decode(""), false);
    }

    /**
     * 保存是否自动拍摄
     *
     * @param autoSnap 是/否
     */
    public void saveAutoSnap(boolean autoSnap) {
        preferences.edit().putBoolean(CommonUtils.decode(""), autoSnap).apply();
    }

    /**
     * 是否自动拍摄
     */
    public boolean isAutoSnap() {
        return preferences.getBoolean(CommonUtils.decode(""), false);
    }

    public void saveImageFilter(ImageFilterType type) {
        // Stores only the filter's integer code; getImageFilter maps it back and falls back to the
        // grayscale code when nothing is saved.
        preferences.edit().putInt(CommonUtils.decode(""), type.getCode()).apply();
    }

    /**
     * 获取滤镜
     *
     * @return {@link ImageFilterType}
     */
    public ImageFilterType getImageFilter() {
        return ImageFilterType.getByCode(preferences.getInt(CommonUtils.decode(""), ImageFilterType.GRAYSCALE.getCode()));
    }

    public void setShowEditCapturesGuide(boolean enabled) {
        preferences.edit().putBoolean(ImageCache.decode(""), enabled).apply();
    }

    public boolean isShowEditCapturesGuide() {
        // Defaults to true, so the guide shows until it is switched off.
        return preferences.getBoolean(ImageCache.decode(""), true);
    }

    public void saveCrashReport(CrashReport report) {
        if (report != null) {
            String report_str = JsonWrapper.toJson(report);
            preferences.edit().putString(CommonUtils.decode(""), report_str).apply();
        } else {
            // putString with a null value removes the key, so a later getCrashReport returns null.
            preferences.edit().putString(ImageCache.decode(""), null).apply();
        }
    }

    public void saveFilePath(String filePath) {
         preferences.edit().putString(CommonUtils.decode(""),filePath).apply();
    }
    public void removeFilePath() {
        preferences.edit().remove(CommonUtils.decode("")).apply();
    }
    public  String getFilePath(){
        return preferences.getString(ImageCache.decode(""),"");
    }
    public CrashReport getCrashReport() {
        // A missing or empty string gives null without parsing.
        String report_str = preferences.getString(CommonUtils.decode(""), null);
        if (StringUtils.isNotEmpty(report_str)) {
            return JsonWrapper.fromJson(report_str, CrashReport.class);
        }
        return null;
    }

    /**
     * 清空所有
     */
    public void removeAll() {
        // Clears every key in this file, credentials and settings alike, so needLogin returns true
        // afterwards.
        preferences.edit().clear().apply();
    }

    /**
     * 是否需要登录
     *
     * @return 是否需要登录
     */
    public boolean needLogin() {
        // Counts as logged in only when both the username and the token are non-empty.
        return getUsername().isEmpty() || getToken().isEmpty();
    }

    public boolean isAutoSavePhoto() {
        return preferences.getBoolean(ImageCache.decode(""), false);
    }

    public void saveAutoSavePhoto(boolean autoSavePhoto) {
        preferences.edit().putBoolean(ImageCache.decode(""), autoSavePhoto).apply();
    }

    public String getDefaultSyncPath() {
        // Returns an empty string when no default sync path is saved or after
        // removeDefaultSyncPath.
        return preferences.getString(CommonUtils.decode(""), "");
    }

    public void saveDefaultSyncPath(String defaultSyncPath) {
        preferences.edit().putString(CommonUtils.decode(""), defaultSyncPath).apply();
    }

    public void removeDefaultSyncPath() {
        preferences.edit().remove(CommonUtils.decode("")).apply();
    }
}
