/*
 * Gives presenters one shared error handler. It logs each failure under the concrete subclass's
 * name, then turns it into a view message: network failures become a network error, server errors
 * show their detail text, and anything else shows its full stack trace.
 */
package norravio.android.scanner.ui.base

import android.util.Log

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.util.L
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.ui.base.AbstractPresenter
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider

abstract class DSAbstractPresenter<V : DSBaseView<out DSBasePresenter>>(view: V,
                                                                        schedulerProvider: BaseSchedulerProvider
) : AbstractPresenter<V>(view, schedulerProvider), DSBasePresenter {

    private val TAG: String

    /**
     * The tag is the runtime subclass's simple name, so log lines show which presenter failed.
     */
    init {
        TAG = this::class.java
                .simpleName
    }

    override fun handleError(throwable: Throwable) {
        L.e(TAG, decode(""), throwable)
        // For example, a SocketTimeoutException shows the plain network error with no text.
        when (throwable) {
            is UnknownHostException,
            is ConnectException,
            is SocketTimeoutException -> mView.showNetworkError()
            is ServerException -> {
                // Shows the server's own detail message instead of a stack trace.
                mView.showUnknownError(throwable.detailMsg)
            }
            else -> mView.showUnknownError(Log.getStackTraceString(throwable))
        }
    }
}
