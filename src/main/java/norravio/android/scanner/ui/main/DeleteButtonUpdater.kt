/*
 * Enables the activity's delete button only when the observed document list is non-null and has at
 * least one entry.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.data.DSDocumentResult

internal class DeleteButtonUpdater(private val activity: MainActivity) : (List<DSDocumentResult>?) -> Unit {

    override fun invoke(documentResults: List<DSDocumentResult>?) {
        updateDeleteButton(documentResults)
    }

    fun updateDeleteButton(documentResults: List<DSDocumentResult>?) {
        // A null list is treated the same as an empty one.
        activity.binding.delete.isEnabled = documentResults?.isNotEmpty() ?: false
    }
}
