/*
 * Straightens a four-sided region of a bitmap into an upright rectangle with a perspective warp.
 * The polygon's points are fractions of the bitmap's width and height. Any other point count falls
 * back to the unit square, which spans the whole image. The output size comes from the longer edge
 * of each opposite pair. Every native Mat is released once the result has been copied into a new
 * ARGB_8888 bitmap.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF

import io.gallero.sdk.GalleroSDK

import kotlin.math.max

import net.kuama.documentscanner.data.Corners
import net.kuama.documentscanner.extensions.distanceTo

import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * This should be used for cropping a document to generate a new one
 */
class CropOperation(private val polygon: List<PointF>) : Operation(OperationType.CROP) {
    override fun run(galleroSdk: GalleroSDK, bitmap: Bitmap): Bitmap {
        // Exactly four points are required; an empty list or any other count uses the fallback
        // corners below.
        val corners = if(polygon.size == 4) {
            Corners(
                org.opencv.core.Point(polygon[0].x.toDouble(), polygon[0].y.toDouble()),
                org.opencv.core.Point(polygon[1].x.toDouble(), polygon[1].y.toDouble()),
                org.opencv.core.Point(polygon[2].x.toDouble(), polygon[2].y.toDouble()),
                org.opencv.core.Point(polygon[3].x.toDouble(), polygon[3].y.toDouble()),
                Size(),
            )
        } else {
            Corners(
                org.opencv.core.Point(0.0, 0.0),
                org.opencv.core.Point(1.0, 0.0),
                org.opencv.core.Point(1.0, 1.0),
                org.opencv.core.Point(0.0, 1.0),
                Size(),
            )
        }

        val inputMat = Mat()
        val inputPoint = Mat(4, 1, CvType.CV_32FC2)
        val outputPoint = Mat(4, 1, CvType.CV_32FC2)
        Utils.bitmapToMat(bitmap, inputMat)
        // Distances are measured on fractional coordinates and scaled to pixels only after the
        // maximum is taken; for example, top and bottom edges of 0.5 and 0.6 on a 1000-pixel-wide
        // bitmap give a width of 600.
        val maxWidthBottom = corners.bottomRight.distanceTo(corners.bottomLeft)
        val maxWidthTop = corners.topRight.distanceTo(corners.topLeft)
        val maxWidth = max(maxWidthBottom, maxWidthTop) * bitmap.width
        val maxHeightRight = corners.topRight.distanceTo(corners.bottomRight)
        val maxHeightLeft = corners.topLeft.distanceTo(corners.bottomLeft)
        val maxHeight = max(maxHeightRight, maxHeightLeft) * bitmap.height

        // Mat takes rows before columns, so height comes first; toInt truncates, so 600.7 becomes
        // 600.
        val outputRect = Mat(maxHeight.toInt(), maxWidth.toInt(), CvType.CV_8UC4)

        // Source corners in pixels, listed in the same order as the destination corners below, so
        // each one maps to the matching corner of the output.
        inputPoint.put(
            0, 0,
            *doubleArrayOf(
                corners.topLeft.x * bitmap.width,
                corners.topLeft.y * bitmap.height,
                corners.topRight.x * bitmap.width,
                corners.topRight.y * bitmap.height,
                corners.bottomRight.x * bitmap.width,
                corners.bottomRight.y * bitmap.height,
                corners.bottomLeft.x * bitmap.width,
                corners.bottomLeft.y * bitmap.height
            )
        )

        // Destination corners run clockwise from the top-left (0,0) to (maxWidth, maxHeight),
        // filling the whole output rectangle.
        outputPoint.put(
            0, 0,
            *doubleArrayOf(
                0.0, 0.0,
                maxWidth, 0.0,
                maxWidth, maxHeight,
                0.0, maxHeight
            )
        )

        // getPerspectiveTransform needs exactly four point pairs, which the 4x1 two-channel float
        // matrices hold.
        val perspectiveTransform = Imgproc.getPerspectiveTransform(inputPoint, outputPoint)
        Imgproc.warpPerspective(
            inputMat,
            outputRect,
            perspectiveTransform,
            outputRect.size()
        )

        val bitmapOut = Bitmap.createBitmap(
            outputRect.cols(),
            outputRect.rows(), Bitmap.Config.ARGB_8888
        )

        Utils.matToBitmap(outputRect, bitmapOut)
        // Mats hold native memory that the garbage collector does not reclaim, so each one is
        // released only after matToBitmap has copied the pixels out.
        inputPoint.release()
        outputPoint.release()
        perspectiveTransform.release()
        outputRect.release()
        inputMat.release()

        return bitmapOut
    }
}
