/*
 * Rx subscribe hook that shows the progress dialog when a subscription starts, without using the
 * Subscription itself.
 */
package norravio.android.scanner.ui.capture

import io.reactivex.functions.Consumer

import norravio.android.sdk.ui.common.ProgressDialogFragment

import org.reactivestreams.Subscription

internal class ShowProgressConsumer(private val activity: CaptureActivity) : Consumer<Subscription> {

    override fun accept(t: Subscription) {
        ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
    }
}
