/*
 * Applies a new document list to the fragment. It sets which of the header, empty view and list
 * are visible, submits the list to the adapter, then readjusts the content height.
 */
package norravio.android.scanner.ui.main

import android.view.View
import norravio.android.scanner.data.DSDocumentResult

internal class DocumentListUpdater(
  private val fragment: MainFragment,
  private val adapter: DocumentsAdapter
) : (List<DSDocumentResult>) -> Unit {
  override fun invoke(t: List<DSDocumentResult>) {
    updateDocumentList(t)
  }

  private fun updateDocumentList(list: List<DSDocumentResult>) {
    // Emptiness comes from viewModel.allDocuments, not from the submitted list, so an empty
    // filtered list still keeps the list shown.
    val allDocuments = fragment.viewModel.allDocuments.value
    val isEmpty = allDocuments == null || allDocuments.isEmpty()
    fragment.binding.fixed.root.visibility = if (isEmpty) View.GONE else View.VISIBLE
    fragment.binding.empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    fragment.binding.documents.visibility = if (isEmpty) View.GONE else View.VISIBLE
    adapter.submitList(list)
    fragment.adjustContentHeight()
  }
}
