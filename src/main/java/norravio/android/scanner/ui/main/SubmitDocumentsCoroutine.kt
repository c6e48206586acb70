/*
 * Suspending entry point that passes the documents straight to submitDocuments.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.data.DSDocumentResult

internal suspend fun MainViewModel.submitDocumentsFor(documents: List<DSDocumentResult>) {
    submitDocuments(documents)
}
