/*
 * Export success handler. It dismisses the progress dialog first, then passes the pages to
 * exportPages on the holder's activity.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSPage
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class PageListConsumer(private val holder : ExportDialogClickListener) : Consumer<List<DSPage>> {
    override fun accept(dsPages : List<DSPage>) {
        ProgressDialogFragment.dismissProgressDialog(holder.activity.supportFragmentManager)
        holder.activity.exportPages(dsPages)
    }
}
