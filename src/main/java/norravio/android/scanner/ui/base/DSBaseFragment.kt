package norravio.android.scanner.ui.base

import norravio.android.sdk.ui.base.BaseFragment

/**
 * Base of the app's MVP fragments: holds the presenter (set by the presenter's constructor) and
 * lets it go of its subscriptions when the fragment is destroyed.
 */
abstract class DSBaseFragment<P : DSBasePresenter> : BaseFragment<P>() {

    override fun onDestroy() {
        mPresenter?.unsubscribe()
        super.onDestroy()
    }
}
