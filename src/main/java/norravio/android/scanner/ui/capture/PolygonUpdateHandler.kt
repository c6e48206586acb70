/*
 * Passes corner results to the polygon overlay: found corners are drawn, and null reports that
 * nothing was detected.
 */
package norravio.android.scanner.ui.capture

import net.kuama.documentscanner.data.Corners

internal class PolygonUpdateHandler(private val activity: CaptureActivity) : (Corners?) -> Unit {
    override fun invoke(it: Corners?) {
        if (it != null) activity.binding.polygonView.onCornersDetected(it) else activity.binding.polygonView.onCornersNotDetected()
    }
}
