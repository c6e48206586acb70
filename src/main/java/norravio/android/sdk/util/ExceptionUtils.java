package norravio.android.sdk.util;

import androidx.annotation.StringRes;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import norravio.android.sdk.R;
import norravio.android.sdk.exception.ServerException;

/**
 * Tells the user about a failed operation by a toast.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * A network failure shows the connection error; a server error shows the operation's
     * message and the server's detail; anything else the operation's message.
     */
    public static void handleException(Throwable throwable, @StringRes int messageId) {
        if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException) {
            UiUtils.showToast(R.string.common_connection_error);
        } else if (throwable instanceof ServerException
                && StringUtils.isNotEmpty(((ServerException) throwable).getDetailMsg())) {
            UiUtils.showToast(NorravioUtils.getApp().getString(messageId) + ": "
                    + ((ServerException) throwable).getDetailMsg());
        } else {
            UiUtils.showToast(messageId);
        }
    }
}
