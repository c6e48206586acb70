/*
 * Decides how a captured bitmap ends the capture animation. When a bitmap arrives, the handler
 * clears the view model's animation-end value and compares the time elapsed since the shared start
 * time with 1300 ms.
 */
package norravio.android.scanner.ui.capture

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class CaptureAnimationHandler(
    private val activity: CaptureActivity,
    private val startTime: Ref.LongRef
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        bitmap?.let { capturedBitmap ->
            activity.viewModel.captureAnimEnd.value = null

            val delta = System.currentTimeMillis() - startTime.element
            // If 1300 ms or more have passed, the animation ends at once. For example, with a
            // delta of 500 ms, a coroutine on the main dispatcher calls captureAnimationDelay with
            // that delta.
            if (delta >= 1300) {
                activity.captureAnimationEnd(capturedBitmap)
            } else {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    captureAnimationDelay(delta, activity, capturedBitmap)
                }
            }
        }
    }
}
