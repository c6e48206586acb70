// Stand-in for net.kuama.documentscanner.data.Corners (Kuama document scanner, not served): the four corners of a
// sheet, in the pixel space of an image of the given size.
package net.kuama.documentscanner.data

import org.opencv.core.Point
import org.opencv.core.Size

data class Corners(
    val topLeft: Point,
    val topRight: Point,
    val bottomRight: Point,
    val bottomLeft: Point,
    val size: Size
)
