/*
 * Callback for a captured frame: for a non-null bitmap it stamps the shared LongRef with the
 * current time, starts the capture animation, then clears captureAnimStart.
 */
package norravio.android.scanner.ui.capture

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

internal class CaptureFrameHandler(private val lastCaptureTime: Ref.LongRef, private val activity: CaptureActivity) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // A null bitmap does nothing at all.
        bitmap?.let {
            lastCaptureTime.element = System.currentTimeMillis()
            activity.captureAnimation(it)
            activity.viewModel.captureAnimStart.value = null
        }
    }
}
