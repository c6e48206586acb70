/*
 * Turns a view's bounds into a four-corner polygon in display-normalized coordinates, inset by
 * fixed margins, and also offers a unit-square default. Corners run top-left, top-right,
 * bottom-right, bottom-left.
 */
package norravio.android.scanner.util

import android.graphics.Point
import android.graphics.PointF
import android.view.View
import org.jetbrains.anko.windowManager

object PolygonHelper {

    // normalized margin relative to screen
    private val horizontalMargin = 0.04F
    private val verticalMargin = 0.1F
    /**
     * Returns the same list instance on every access, so a change made by one caller is seen by
     * later ones.
     */
    val defaultPolygon: List<PointF>
        get() = defaultPolygonPoints

    /**
     * Divides the view's parent-relative position by the display size; for example, x 0 and width
     * 1080 on a 1080-wide display give left 0.04 and right 0.96.
     */
    fun getPolygon(view: View): List<PointF> {
        val x1 = view.x
        val y1 = view.y
        val x2 = view.x + view.width
        val y2 = view.y + view.height

        val windowManager = view.context.windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        val screenWidth = size.x
        val screenHeight = size.y

        val left = x1 / screenWidth.toFloat() + horizontalMargin
        val top = y1 / screenHeight.toFloat() + verticalMargin + 0.01F
        val right = x2 / screenWidth.toFloat() - horizontalMargin
        val bottom = y2 / screenHeight.toFloat() + verticalMargin - 0.01F
        return arrayListOf(
            PointF(left, top),
            PointF(right, top),
            PointF(right, bottom),
            PointF(left, bottom)
        )
    }

    private val defaultPolygonPoints: ArrayList<PointF> = arrayListOf(
        PointF(0.0F, 0.0F),
        PointF(1.0F, 0.0F),
        PointF(1.0F, 1.0F),
        PointF(0.0F, 1.0F)
    )
}
