package norravio.android.scanner.ui.main

import norravio.android.scanner.data.DSDocumentResult

/**
 * Loads document results from the repository.
 * @return List containing DSDocumentResult objects representing the loaded documents.
 */
fun MainViewModel.loadDocumentResults(): List<DSDocumentResult> {
  return docScannerRepository.listDocumentResults()
}
