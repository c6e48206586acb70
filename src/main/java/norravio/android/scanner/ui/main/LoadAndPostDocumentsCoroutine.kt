/*
 * Loads document results on the IO dispatcher, then submits them on the Main dispatcher,
 * suspending until both finish.
 */
package norravio.android.scanner.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.loadAndPostDocuments() {
  val documentResults = withContext(Dispatchers.IO) {
    loadDocumentResults()
  }

  withContext(Dispatchers.Main) {
    submitDocumentsFor(documentResults)
  }
}
