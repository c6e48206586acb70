/*
 * Supplies the details view model factory on demand, building it each time from the document
 * repository obtained for this activity.
 */
package norravio.android.scanner.ui.documentdetails

import androidx.lifecycle.ViewModelProvider

import norravio.android.scanner.Injection

internal class DefaultViewModelFactoryProvider(private val activity: DocumentDetailsActivity) :
  kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory?> {
  override fun invoke(): ViewModelProvider.Factory {
    val repository = Injection.provideDocumentRepository(activity)
    return DocumentDetailsViewModel.provideFactory(repository)
  }
}
