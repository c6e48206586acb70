package norravio.android.sdk.ui.base;

/**
 * A view that shows the errors calls to the server can end in.
 */
public interface NorraVioView<P> extends BaseView<P> {

    void showSandboxNotFoundError(String errorMsg);

    void showSandboxDeniedError(String errorMsg);

    void showUnauthorizedError(String errorMsg);

    void showDisabledForFreeUserError(String errorMsg);

    void showNetworkError();

    void showRequestSmsTooManyError();

    void showUnknownError(String detailMsg);
}
