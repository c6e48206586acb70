/*
 * Ends capture through the activity when a page list result arrives, whatever that list holds.
 */
package norravio.android.scanner.ui.capture

import norravio.android.scanner.data.DSPage

class CaptureResultHandler(private val activity: CaptureActivity) : (ArrayList<DSPage>?) -> Unit {
    override fun invoke(pages: ArrayList<DSPage>?) {
        activity.finishCapture()
    }
}
