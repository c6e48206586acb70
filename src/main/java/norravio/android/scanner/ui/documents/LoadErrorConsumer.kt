/*
 * Load failure handler that stops the loading indicator and then passes the throwable to the
 * presenter's error handling.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Consumer

internal class LoadErrorConsumer
internal constructor(private val presenter: DocumentsPresenter) : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    presenter.mView.setLoadingIndicator(false)
    presenter.handleError(throwable)
  }
}
