/*
 * Shared error handler that only prints the stack trace, with no UI feedback.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

internal object PrintErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
