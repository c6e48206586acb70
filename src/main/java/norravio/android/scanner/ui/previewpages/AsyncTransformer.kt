/*
 * Moves an upstream's work onto the IO scheduler and delivers its emissions on the main thread.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class AsyncTransformer<T>(internal val activity: PreviewPagesActivity) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // doFinally fires on completion, error or disposal, so the progress dialog is dismissed on
        // every exit.
        return upstream.doFinally(UiDismissAction(this)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread())
    }
}
