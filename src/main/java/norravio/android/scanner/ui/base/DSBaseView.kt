package norravio.android.scanner.ui.base

import norravio.android.sdk.ui.base.BaseView

/**
 * A view of the app's MVP screens: shows the errors its presenter reports.
 */
interface DSBaseView<P> : BaseView<P> {
    fun showNetworkError()

    fun showUnknownError(message: String)
}
