/*
 * Runs paper-sheet contour detection on a frame and publishes the corners. When auto-snap is on,
 * the model is not busy and corners were found, it can launch onTakePicture. That needs every
 * value from calculateAngles to lie within 80..100, every value from squaredSides to exceed 50,
 * and more than 5000 ms since captureTimestamp.
 */
package norravio.android.scanner.ui.capture

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.kuama.documentscanner.domain.FindPaperSheetContours
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.util.L
import norravio.android.scanner.util.decodeString

internal suspend fun CaptureViewModel.detectCorners(bitmap: Bitmap, onDone: (() -> Unit)?) {
    contourFinder.invoke(
            FindPaperSheetContours.Params(bitmap)
    ) { corners ->
        this.corners.postValue(corners)
        // Null corners only update the published corners. They never lead to a capture.
        if (autoSnapEnabled.value == true && isBusy.value == false && corners != null) {
            val points = arrayOf(corners.topLeft, corners.topRight, corners.bottomRight, corners.bottomLeft)
            val angles = calculateAngles(points)
            L.d(decode(""), decodeString("") + TextUtils.join(decode(""), angles))
            var validAngles = ArrayList<Float>()
            for (angle in angles) {
                // The bounds are inclusive. Angles 85, 92, 79, 95 give three valid values, so
                // there is no capture.
                if (angle >= 80 && angle <= 100) {
                    validAngles.add(angle)
                }
            }
            // Auto-capture only when all four corners are close to right angles
            if (validAngles.size == 4) {
                val distances = squaredSides(points)
                L.d(decodeString(""), decode("") + TextUtils.join(decodeString(""), distances))
                // Only the smallest side counts. Sides 40, 900, 60, 880 fail because 40 is not
                // above 50.
                if (distances.min()!! > 50) {
                    val now = System.currentTimeMillis()
                    // captureTimestamp must hold a value, or !! throws. With the last capture at
                    // 10000 and now at 14000, 4000 is not above 5000, so the frame is skipped.
                    if (now - captureTimestamp.value!! > 5000) {
                        captureTimestamp.postValue(now)
                        // onTakePicture runs on the main dispatcher, not inside this callback.
                        viewModelScope.launch(Dispatchers.Main) { onTakePicture() }
                    }
                }
            }
        }
        // Runs for every result, including null corners and skipped captures.
        onDone?.invoke()
    }
}
