/*
 * Wraps an error code string for a failed sync. Apart from NONE, the code constants are produced
 * at class load by the decode helpers of two other classes, alternating between them.
 */
package norravio.android.scanner.service;

import norravio.android.scanner.util.BitmapUtil;
import norravio.android.scanner.util.DirectoryUtils;

public class SyncFailedMsg {
    public static final String NONE = "";
    public static final String STORAGE_SPACE_EXHAUSTED = DirectoryUtils.decodeString("");
    public static final String TRAFFIC_RATE_EXHAUSTED = BitmapUtil.decodeString("");

    public static final String SANDBOX_ACCESS_DENIED = DirectoryUtils.decodeString("");
    public static final String PATH_NOT_EXISTS = BitmapUtil.decodeString("");

    public static final String NO_NETWORK = DirectoryUtils.decodeString("");
    public static final String NO_WIFI = BitmapUtil.decodeString("");

    public String errorCode;

    public SyncFailedMsg() {
        // Same value as NONE, so a default message means no error.
        errorCode = "";
    }

    public SyncFailedMsg(String errorCode) {
        this.errorCode = errorCode;
    }
}
