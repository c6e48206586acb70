/*
 * Rx Consumer that passes each Throwable it receives to the activity's handleError method.
 */
package norravio.android.scanner.ui.capture

import io.reactivex.functions.Consumer

internal class CaptureErrorHandler(private val activity: CaptureActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        activity.handleError(throwable)
    }
}
