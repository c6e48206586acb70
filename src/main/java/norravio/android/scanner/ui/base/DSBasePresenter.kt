package norravio.android.scanner.ui.base

import norravio.android.sdk.ui.base.BasePresenter

/**
 * A presenter of the app's MVP screens: turns a failure into the matching error on its view.
 */
interface DSBasePresenter : BasePresenter {
    fun handleError(throwable: Throwable)
}
