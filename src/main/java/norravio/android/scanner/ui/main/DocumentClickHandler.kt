/*
 * Routes a document tap by the view model's choice mode. MULTIPLE toggles the document's
 * selection, NONE opens the document details screen, and any other value, including null, does
 * nothing.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.documentdetails.DocumentDetailsActivity

internal class DocumentClickHandler(private val fragment: MainFragment) : (DSDocumentResult) -> Unit {

    override fun invoke(documentResult: DSDocumentResult) {
        onDocumentClicked(documentResult)
    }

    fun onDocumentClicked(documentResult: DSDocumentResult) {
        when (fragment.viewModel.choiceMode.value) {
            ChoiceMode.MULTIPLE -> {
                fragment.viewModel.toggleDocumentSelected(documentResult)
            }
            ChoiceMode.NONE -> {
                DocumentDetailsActivity.makeIntent(fragment.requireContext(), documentResult).let {
                    // When the launcher is null, no screen opens and the tap is dropped.
                    fragment.documentsResultLauncher?.launch(it)
                }
            }
            else -> {
            }
        }
    }
}
