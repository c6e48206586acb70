/*
 * Shared constants used across screens: integer request, result, permission and notification
 * codes, plus timing values. It also holds string keys, notification actions, URLs and log
 * settings, decoded through ContextUtils and EventParams when the interface is first initialized.
 * REQUEST_USER_AGENT combines decoded parts with the device's Android release and model.
 */
package norravio.android.scanner;

import android.os.Build;

import norravio.android.scanner.event.EventParams;
import norravio.android.scanner.util.ContextUtils;

public interface Constants {
    /**
     * Request codes run consecutively from 272 to 278. They do not overlap the permission codes
     * 288–289 or the result codes 16–18.
     */
    int REQUEST_CODE_CREATE_DOCUMENT = 272;
    int REQUEST_CODE_EDIT_POLYGON = 273;
    int REQUEST_CODE_EDIT_CAPTURE = 274;
    int REQUEST_CODE_PREVIEW_PAGES = 275;
    int REQUEST_CODE_CAPTURE = 276;
    int REQUEST_CODE_PHOTO_PICKER = 277;
    int REQUEST_CODE_RESET_SYNC_PATH = 278;

    int RESULT_CODE_FINISH = 16;
    int RESULT_CODE_ADD_PAGES = 17;
    int RESULT_CODE_RETAKE = 18;

    int NOTI_ID_CREATE_DOCUMENT = 1;
    /**
     * Notification IDs are offsets from NOTI_ID_CREATE_DOCUMENT and come out as 1 through 5, so
     * changing the base shifts all of them.
     */
    int NOTI_ID_SYNC_DOCUMENTS = NOTI_ID_CREATE_DOCUMENT + 1;
    int NOTI_ID_DELETE_PAGES = NOTI_ID_CREATE_DOCUMENT + 2;
    int NOTI_ID_DELETE_PAGE = NOTI_ID_CREATE_DOCUMENT + 3;
    int NOTI_ID_UPDATE_DOCUMENT = NOTI_ID_CREATE_DOCUMENT + 4;

    /**
     * Interface fields are implicitly public static final, so each decode call runs once, at
     * interface initialization, not on every access.
     */
    String EXTRA_DOCUMENT_RESULT_ID = ContextUtils.decodeString("");
    String EXTRA_SESSION_ID = ContextUtils.decodeString("");
    String EXTRA_DOCUMENT_NAME = ContextUtils.decodeString("");
    String EXTRA_APPEND_SESSION_ID = ContextUtils.decodeString("");
    String EXTRA_DOCUMENT_SYNC_PATH = ContextUtils.decodeString("");

    String EXTRA_ADD_PAGES = EventParams.decode("");
    String EXTRA_POSITION = EventParams.decode("");
    String EXTRA_UPLOAD_DOCUMENT = EventParams.decode("");
    String EXTRA_DOCUMENT_SAVE_TYPE = EventParams.decode("");
    String EXTRA_EDIT_SESSION_ID = EventParams.decode("");

    int RC_PERMISSION_CAMERA_AND_STORAGE = 288;
    int RC_PERMISSION_CONTACT = 289;

    String REQUEST_CODE = EventParams.decode("");

    String KEY_PICTURE_PATH = ContextUtils.decodeString("");
    String KEY_ORIGINAL_PATH = EventParams.decode("");

    /**
     * The auto-snap delay is 700 ms.
     */
    long CAPTURE_AUTO_SNAPPING_DELAY_MILLIS = 700;

    // notification actions
    String ACTION_CREATE_TEMP_DOCUMENT = EventParams.decode("");
    String ACTION_CREATE_DOCUMENT = ContextUtils.decodeString("");
    String ACTION_SYNC_DOCUMENTS = ContextUtils.decodeString("");
    String ACTION_DELETE_PAGES = EventParams.decode("");
    String ACTION_DELETE_DOCUMENT = ContextUtils.decodeString("");
    String ACTION_DELETE_PAGE = EventParams.decode("");
    String ACTION_UPDATE_DOCUMENT = ContextUtils.decodeString("");

    /**
     * 24*60*60*1000 = 86,400,000. The 1000L literal makes the last multiplication long.
     */
    long MILLIS_IN_DAY = 24 * 60 * 60 * 1000L;

    String WX_APP_ID = EventParams.decode("");

    String BASE_URL = ContextUtils.decodeString("");

    String PKG_NAME_NORRAVIO = EventParams.decode("");

    String FEEDBACK_EMAIL_ADDRESS = ContextUtils.decodeString("");

    String INBOX = EventParams.decode("");

    String QUESTIONNAIRE = ContextUtils.decodeString("");

    String ACCOUNT_CANCELLATION_URL = EventParams.decode("");

    String FILE_PROVIDER_AUTHORITIES = ContextUtils.decodeString("");

    String LOG_FILE_NAME = EventParams.decode("");

    String LOG_ENCRYPT_KEY_16 = ContextUtils.decodeString("");
    String LOG_ENCRYPT_IV_16 = EventParams.decode("");
    String LOG_ZIP_FILE_PASSWORD = ContextUtils.decodeString("");

    /**
     * Evaluated in int: 1000*1800*6 = 10,800,000, which is three hours if read as milliseconds.
     */
    int LOG_FILE_KEEP_TIME = 1000 * 1800 * 6;

    String PRIVACY_POLICY_URL = EventParams.decode("");

    String ICP_URL = ContextUtils.decodeString("");

    String WECHAT_CUSTOMER_URL = EventParams.decode("");

    /**
     * Because it is initialized by a method call, it is not a compile-time constant and is not
     * inlined into other classes.
     */
    String EMPTY_STRING = emptyString();

    /**
     * A decoded format template is filled with a decoded string, Build.VERSION.RELEASE,
     * Build.MODEL and another decoded string. It is evaluated once, at initialization.
     */
    String REQUEST_USER_AGENT = String.format(
            ContextUtils.decodeString(""), EventParams.decode(""), Build.VERSION.RELEASE, Build.MODEL, ContextUtils.decodeString(""));

    /**
     * Static interface method, which needs Java 8 or later, returning the literal empty string.
     */
    static String emptyString() {
        return "";
    }
}
