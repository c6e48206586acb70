/*
 * Ends the capture animation once the rest of a 1300 ms window has passed.
 */
package norravio.android.scanner.ui.capture

import android.graphics.Bitmap

internal suspend fun captureAnimationDelay(delay: Long, activity: CaptureActivity, bitmap: Bitmap) {
    // A delay of 300 waits 1000 ms.
    kotlinx.coroutines.delay(1300 - delay)
    activity.captureAnimationEnd(bitmap)
}
