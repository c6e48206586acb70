package norravio.android.sdk.ui.base;

/**
 * A presenter of the MVP screens: subscribe when its view starts, unsubscribe when it stops.
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
