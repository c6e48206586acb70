/*
 * Discard handler that deletes and clears the temporary document if one exists, then finishes the
 * activity without setting a result.
 */
package norravio.android.scanner.ui.previewpages

import android.content.DialogInterface
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.service.DocumentService

internal class DiscardTempDocumentListener(private val activity: PreviewPagesActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Tracker.onClick(dialog, which)
        activity.document?.let {
            DocumentService.deleteTempDocument(it)
            activity.document = null
        }
        activity.finish()
    }
}
