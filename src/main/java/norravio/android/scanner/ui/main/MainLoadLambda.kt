/*
 * Deletes selected documents on the IO dispatcher, then resets choice mode on the main thread once
 * deletion returns.
 */
package norravio.android.scanner.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mainLoad(viewModel: MainViewModel) {
    withContext(Dispatchers.IO) {
        deleteSelectedDocuments(viewModel)
    }
    withContext(Dispatchers.Main) {
        viewModel.resetChoiceMode()
    }

}
