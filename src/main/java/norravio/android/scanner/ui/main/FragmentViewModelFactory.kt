/*
 * Builds the MainViewModel factory for the fragment, taking both repositories from Injection with
 * the fragment's context. requireContext throws if the fragment is not attached.
 */
package norravio.android.scanner.ui.main

import androidx.lifecycle.ViewModelProvider
import norravio.android.scanner.Injection

internal class FragmentViewModelFactory(private val fragment: MainFragment) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    val provideUserInfoRepository = Injection.provideUserInfoRepository(fragment.requireContext())
    val provideDocScanner = Injection.provideDocumentRepository(fragment.requireContext())
    return MainViewModel.provideFactory(provideUserInfoRepository, provideDocScanner)
  }
}
