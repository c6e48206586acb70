/*
 * Rx completion action that turns off the documents view's loading indicator.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Action

internal class HideLoadingAction
internal constructor(private val presenter: DocumentsPresenter) : Action {
  override fun run() {
    presenter.mView.setLoadingIndicator(false)
  }
}
