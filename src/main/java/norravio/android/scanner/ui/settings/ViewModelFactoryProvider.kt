/*
 * Builds the MainViewModel factory for the settings screen from a user-info repository and a
 * document repository, both taken from Injection with the fragment's context.
 */
package norravio.android.scanner.ui.settings

import androidx.lifecycle.ViewModelProvider
import norravio.android.scanner.Injection
import norravio.android.scanner.ui.main.MainViewModel

/**
 * 提供 ViewModelFactory
 */
internal class ViewModelFactoryProvider(
 private val fragment: SettingsFragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireContext throws IllegalStateException when the fragment is detached, so this
        // should only be invoked while the fragment is attached.
        val userInfoRepository = Injection.provideUserInfoRepository(fragment.requireContext())
        val documentRepository = Injection.provideDocumentRepository(fragment.requireContext())

        return MainViewModel.provideFactory(
            userInfoRepository, documentRepository
        )
    }
}
