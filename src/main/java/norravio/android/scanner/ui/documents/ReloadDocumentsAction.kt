/*
 * Rx completion action that reloads the documents list, passing false to loadDocuments.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Action

internal class ReloadDocumentsAction
  (private val presenter: DocumentsPresenter) : Action {
  override fun run() {
    presenter.loadDocuments(false)
  }
}
