/*
 * Error handler for the OCR stream. It prints the stack trace and passes the throwable to
 * ExceptionUtils with the OCR-failed message resource.
 */
package norravio.android.scanner.ui.ocr

import io.reactivex.functions.Consumer
import norravio.android.scanner.R
import norravio.android.sdk.util.ExceptionUtils

internal object OcrErrorConsumer : Consumer<Throwable> {
    override fun accept(t : Throwable) {
        t.printStackTrace()
        ExceptionUtils.handleException(t, R.string.ocr_recognize_failed)
    }
}
