/*
 * Base for presenters that hold a view and a scheduler provider, register themselves with the view
 * when constructed, and collect RxJava subscriptions in one CompositeDisposable.
 */
package norravio.android.sdk.ui.base;

import io.reactivex.disposables.CompositeDisposable;

import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider;

public abstract class AbstractPresenter<V extends BaseView> implements BasePresenter {
    protected final CompositeDisposable mDisposable = new CompositeDisposable();
    public final V mView;
    protected final BaseSchedulerProvider mSchedulerProvider;

    public AbstractPresenter(V v, BaseSchedulerProvider schedulerProvider) {
        mView = Preconditions.checkNotNull(v);
        mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider);
        // Runs before any subclass constructor body, so setPresenter must not touch subclass
        // state.
        mView.setPresenter(this);
    }

    @Override
    public final void unsubscribe() {
        // clear disposes current subscriptions but keeps the container usable for new ones.
        mDisposable.clear();
    }
}
