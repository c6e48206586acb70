/*
 * Builds the MainViewModel factory for the activity. It takes the user-info and document
 * repositories from Injection, using the activity as context, and passes both to provideFactory.
 */
package norravio.android.scanner.ui.main

import androidx.lifecycle.ViewModelProvider
import norravio.android.scanner.Injection

internal class ActivityViewModelFactory(private val activity: MainActivity) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    val provideUserInfoRepository = Injection.provideUserInfoRepository(activity)
    val provideDocScanner = Injection.provideDocumentRepository(activity)
    return MainViewModel.provideFactory(provideUserInfoRepository, provideDocScanner)
  }
}
