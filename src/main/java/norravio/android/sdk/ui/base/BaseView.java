package norravio.android.sdk.ui.base;

/**
 * A view of the MVP screens; its presenter hands itself in on construction.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
