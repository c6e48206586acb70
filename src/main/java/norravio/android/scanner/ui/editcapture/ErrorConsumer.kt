/*
 * RxJava error consumer that turns off the activity's loading state without inspecting the
 * throwable.
 */
package norravio.android.scanner.ui.editcapture

import io.reactivex.functions.Consumer

internal class ErrorConsumer<T>(private val activity: EditCapturesActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity.setLoading(false)
    }
}
