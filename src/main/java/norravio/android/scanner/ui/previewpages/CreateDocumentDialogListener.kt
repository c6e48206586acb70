/*
 * Confirm handler that shows a progress dialog, then creates a temporary document from all of the
 * activity's pages. The new document reuses the current document's name, or null when none exists.
 */
package norravio.android.scanner.ui.previewpages

import android.content.DialogInterface
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.service.DocumentService
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class CreateDocumentDialogListener(private val activity: PreviewPagesActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        Tracker.onClick(d, which)
        ProgressDialogFragment.showProgressDialog(activity.supportFragmentManager)
        // The document is created synchronously inside the click callback, after the progress
        // dialog has been requested.
        DocumentService.createTempDocument(
            activity.pages, null,
            activity.document?.name, false
        )
    }
}
