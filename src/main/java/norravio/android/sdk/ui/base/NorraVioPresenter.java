package norravio.android.sdk.ui.base;

/**
 * A presenter whose view shows the server's errors through {@link NorraVioView}.
 */
public interface NorraVioPresenter extends BasePresenter {
}
