/*
 * Rx consumer that passes the emitted page list straight to the activity's onPagesPrepared.
 */
package norravio.android.scanner.ui.capture

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSPage

internal class PagesPreparedConsumer(private val activity: CaptureActivity) : Consumer<ArrayList<DSPage>> {

    override fun accept(pages: ArrayList<DSPage>) {
        activity.onPagesPrepared(pages)
    }
}
