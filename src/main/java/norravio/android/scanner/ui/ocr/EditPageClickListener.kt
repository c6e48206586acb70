/*
 * Opens the capture editor for the OCR activity's single page with the retake flag set, and
 * expects a result under request code 274.
 */
package norravio.android.scanner.ui.ocr

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.ui.editcapture.EditCapturesActivity

internal class EditPageClickListener(private val activity : OcrActivity) : View.OnClickListener {
    override fun onClick(v : View?) {
        Tracker.onClick(v)
        val intent = EditCapturesActivity.makeIntent(activity, arrayListOf(activity.page))
        intent.putExtra("fragment.show_retake", true)
        activity.startActivityForResult(intent, 274)
    }
}
