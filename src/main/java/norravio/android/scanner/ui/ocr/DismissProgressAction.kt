/*
 * Completion action for the OCR stream. It hides the progress dialog and marks the activity's OCR
 * as finished.
 */
package norravio.android.scanner.ui.ocr

import io.reactivex.functions.Action
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class DismissProgressAction(private val activity : OcrActivity) : Action {
    override fun run() {
        ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
        activity.ocrFinished = true
    }
}
