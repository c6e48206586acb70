/*
 * Turns on the presenter view's loading indicator whenever it receives a stream subscription.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class LoadingIndicatorConsumer(private val presenter: DocumentsPresenter) : Consumer<Subscription> {
    override fun accept(subscription: Subscription?) {
        presenter.mView.setLoadingIndicator(true)
    }
}
