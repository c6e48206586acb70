// Part of the Kuama document scanner stand-in (net.kuama.documentscanner, not served): finds a paper sheet in a
// bitmap with the app SDK's OpenCV contour detector and returns its corners in the bitmap's pixel space.
package net.kuama.documentscanner.domain

import android.graphics.Bitmap
import io.gallero.sdk.core.contourdetector.ContourDetector
import net.kuama.documentscanner.data.Corners
import net.kuama.documentscanner.data.CornersFactory
import org.opencv.core.Point
import org.opencv.core.Size

internal object SheetFinder {

    fun find(bitmap: Bitmap): Corners? {
        val result = ContourDetector().detect(bitmap) ?: return null
        val polygon = result.polygonF
        if (result.status?.isOk != true || polygon.size != 4) return null
        val width = bitmap.width.toDouble()
        val height = bitmap.height.toDouble()
        return CornersFactory.create(
            polygon.map { Point(it.x * width, it.y * height) },
            Size(width, height)
        )
    }
}
