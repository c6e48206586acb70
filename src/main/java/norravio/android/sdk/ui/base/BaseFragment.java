package norravio.android.sdk.ui.base;

import androidx.fragment.app.Fragment;

import norravio.android.sdk.util.Preconditions;

/**
 * A fragment that is the view of a presenter; the presenter is set by the presenter's
 * constructor.
 */
public abstract class BaseFragment<P> extends Fragment implements BaseView<P> {

    protected P mPresenter;

    @Override
    public void setPresenter(P presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }
}
