/*
 * Confirms deletion of the OCR activity's page. It logs the click, deletes the page, sets result
 * code 16 and closes with the exit transition.
 */
package norravio.android.scanner.ui.ocr

import android.content.DialogInterface
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.service.DocumentService

internal class DeletePageDialogListener(private val activity : OcrActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog : DialogInterface?, which : Int) {
        Tracker.onClick(dialog, which)
        DocumentService.deletePage(activity.page)
        // The result is set before finishing, so the caller receives code 16.
        activity.setResult(16)
        activity.supportFinishAfterTransition()
    }
}
