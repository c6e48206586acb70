/*
 * Reacts to the export choice dialog: item 0 leads to document creation, item 1 to exporting
 * pages, and any other item does nothing. Where pages must be prepared first, a deferred stream
 * loads them, and its disposable is added to activity.disposables.
 */
package norravio.android.scanner.ui.previewpages

import android.content.DialogInterface

import com.bytedance.applog.tracker.Tracker

import io.reactivex.Observable

import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.service.DocumentService
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class ExportDialogClickListener(internal val activity: PreviewPagesActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        // Index 0 falls through to the creation branch below; index 1 exports; any other index
        // returns without action.
        if (which != 0) {
            if (which == 1) {
                // With a watermark, pages come from LoadPagesFromHolderCallable before
                // PageListConsumer receives them; without one, the in-memory pages are exported
                // directly.
                if (activity.waterMarkAdded) {
                    ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
                    val disposable = Observable.defer(LoadPagesFromHolderCallable(this))
                            .compose(activity.applySchedulersWithProgress())
                            .subscribe(PageListConsumer(this), ErrorLogConsumer(this))
                    activity.disposables.add(disposable)
                    return
                }
                activity.exportPages(activity.pages)
            }
            return
        }
        ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
        // Without a watermark or a re-edited document, the pages go straight into a temp document;
        // since documentEditAgain is null here, result?.name is null as well.
        if (!activity.waterMarkAdded && activity.documentEditAgain == null) {
            val result: DSDocumentResult? = activity.documentEditAgain
            DocumentService.createTempDocument(activity.pages, null, result?.name, false)
            return
        }
        // defer delays saveIdOrPages until subscription rather than running it when onClick runs.
        val disposable = Observable.defer(LoadPagesCallable2(this))
                .compose(activity.applySchedulersWithProgress())
                .subscribe(CreateDocumentConsumer(this), ToastErrorConsumer(this))
        activity.disposables.add(disposable)
    }
}
