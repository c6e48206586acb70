/*
 * Lazily supplies view model creation extras, read each time it is invoked.
 */
package norravio.android.scanner.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtrasProvider(
    private val initializer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Without an initializer, the activity's default extras are used.
        return initializer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
