// Stand-in for net.kuama.documentscanner.data.CornersFactory (Kuama document scanner, not served): builds Corners
// from four points in any order, sorting them into top-left, top-right, bottom-right, bottom-left.
package net.kuama.documentscanner.data

import org.opencv.core.Point
import org.opencv.core.Size

object CornersFactory {

    fun create(points: List<Point>, size: Size): Corners {
        require(points.size == 4) { "four points expected, got ${points.size}" }
        // The top-left corner has the smallest x + y, the bottom-right the largest;
        // the top-right has the largest x - y, the bottom-left the smallest.
        val topLeft = points.minByOrNull { it.x + it.y }!!
        val bottomRight = points.maxByOrNull { it.x + it.y }!!
        val topRight = points.maxByOrNull { it.x - it.y }!!
        val bottomLeft = points.minByOrNull { it.x - it.y }!!
        return Corners(topLeft, topRight, bottomRight, bottomLeft, size)
    }
}
