/*
 * Passes the view model's selected documents, when any exist, to the repository for deletion.
 */
package norravio.android.scanner.ui.main

suspend fun deleteSelectedDocuments(viewModel: MainViewModel) {
    viewModel.selectedDocuments.value?.let(viewModel.docScannerRepository::deleteDocumentResults)
}
