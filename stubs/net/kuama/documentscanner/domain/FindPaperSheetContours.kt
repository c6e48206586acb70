// Stand-in for net.kuama.documentscanner.domain.FindPaperSheetContours (Kuama document scanner, not served):
// finds the corners of a paper sheet in a bitmap (OpenCV, through the SDK's ContourDetector); null when none.
package net.kuama.documentscanner.domain

import android.graphics.Bitmap
import net.kuama.documentscanner.data.Corners

class FindPaperSheetContours {

    class Params(val bitmap: Bitmap)

    operator fun invoke(params: Params, onResult: (Corners?) -> Unit) {
        val corners = try {
            SheetFinder.find(params.bitmap)
        } catch (e: Exception) {
            null
        }
        onResult(corners)
    }
}
