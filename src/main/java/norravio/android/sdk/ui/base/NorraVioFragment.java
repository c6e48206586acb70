/*
 * Gives NorraVioView fragments default error handling. Each error callback here falls back to
 * showUnknownError, which logs the message and shows it as a short toast, so subclasses override
 * only the errors that need their own UI.
 */
package norravio.android.sdk.ui.base;

import android.util.Log;
import android.widget.Toast;

import norravio.android.sdk.R;

public abstract class NorraVioFragment<P extends NorraVioPresenter> extends BaseFragment<P>
        implements NorraVioView<P> {

    private static final String TAG = NorraVioFragment.class.getSimpleName();

    @Override
    public void showSandboxNotFoundError(String errorMsg) {
        showUnknownError(errorMsg);
    }

    @Override
    public void showSandboxDeniedError(String errorMsg) {
        showUnknownError(errorMsg);
    }

    @Override
    public void showUnauthorizedError(String errorMsg) {
        showUnknownError(errorMsg);
    }

    @Override
    public void showDisabledForFreeUserError(String errorMsg) {
        showUnknownError(errorMsg);
    }

    @Override
    public void showNetworkError() {
        // Errors with no server text use string resources for the message.
        showUnknownError(getString(R.string.common_connection_error));
    }

    @Override
    public void showRequestSmsTooManyError() {
        showUnknownError(getString(R.string.common_resend_blocked_msg));
    }

    @Override
    public void showUnknownError(String detailMsg) {
        // Skips both the log and the toast when the fragment is not attached, e.g. when a response
        // arrives after the fragment was removed.
        if (getActivity() != null) {
            Log.e(TAG, "showUnknownError: " + detailMsg);
            showToast(detailMsg);
        }
    }

    private void showToast(String msg) {
        // The context is checked on its own before the toast is built.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
