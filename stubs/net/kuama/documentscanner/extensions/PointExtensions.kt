// Stand-in for net.kuama.documentscanner.extensions (Kuama document scanner, not served): distance between points.
package net.kuama.documentscanner.extensions

import org.opencv.core.Point
import kotlin.math.sqrt

fun Point.distanceTo(other: Point): Double {
    val dx = x - other.x
    val dy = y - other.y
    return sqrt(dx * dx + dy * dy)
}
