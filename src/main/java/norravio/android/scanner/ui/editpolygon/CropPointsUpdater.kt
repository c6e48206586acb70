/*
 * Converts a Corners value into pixel points on the crop preview's bitmap and hands them to the
 * preview. As a (Corners) -> Unit it can be passed wherever a corners callback is expected, and it
 * reads the activity's binding afresh on each call.
 */
package norravio.android.scanner.ui.editpolygon

import android.graphics.Point
import net.kuama.documentscanner.data.Corners

internal class CropPointsUpdater(private val activity: EditPolygonActivity) : (Corners) -> Unit {
    override fun invoke(corners: Corners) {
        updateCropPoints(corners)
    }

    fun updateCropPoints(corners: Corners) {
        val binding = activity.binding

        // Without a bitmap there is nothing to scale against, so the update is dropped.
        val bitmap = binding.cropPreview.bitmap ?: return
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Each corner is rescaled from the Corners' own size to the bitmap; x 500 of width 1000 on
        // a 400-wide bitmap gives 200, truncated by toInt. The order is top-left, top-right,
        // bottom-right, bottom-left.
        binding.cropPreview.setCropPoints(arrayOf<Point>(
                corners.topLeft.run {
                    Point((x / corners.size.width * bitmapWidth).toInt(), (y / corners.size.height * bitmapHeight).toInt())
                },
                corners.topRight.run {
                    Point((x / corners.size.width * bitmapWidth).toInt(), (y / corners.size.height * bitmapHeight).toInt())
                },
                corners.bottomRight.run {
                    Point((x / corners.size.width * bitmapWidth).toInt(), (y / corners.size.height * bitmapHeight).toInt())
                },
                corners.bottomLeft.run {
                    Point((x / corners.size.width * bitmapWidth).toInt(), (y / corners.size.height * bitmapHeight).toInt())
                }
        ))
    }
}
