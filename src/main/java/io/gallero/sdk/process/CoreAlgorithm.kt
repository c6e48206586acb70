/*
 * Turns a bitmap into a black-and-white image with OpenCV: the pixels are copied into a Mat,
 * reduced to one gray channel, then thresholded per pixel against its neighbourhood, and the
 * result is copied into a new RGB_565 bitmap of the same size.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

object CoreAlgorithm {
    fun binarize(image: Bitmap, blockSize: Int): Bitmap {
        val mat = Mat()
        Utils.bitmapToMat(image, mat)
        val mat2 = convertColorToGray(mat)
        // A pixel becomes 255 when it is brighter than the Gaussian-weighted mean of its blockSize
        // neighbourhood minus 10, and 0 otherwise; OpenCV requires blockSize to be odd and greater
        // than 1.
        val mat3 = adaptiveThreshold(mat2, blockSize, 10.0)
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.RGB_565)
        Utils.matToBitmap(mat3, bitmap)
        return bitmap
    }

    private fun adaptiveThreshold(input: Mat, blockSize: Int, amplitude: Double): Mat {
        val output = Mat()
        Imgproc.adaptiveThreshold(
            input,
            output,
            255.0,
            Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C,
            Imgproc.THRESH_BINARY,
            blockSize,
            amplitude
        )
        return output
    }

    private fun convertColorToGray(input: Mat): Mat {
        val output = Mat()
        Imgproc.cvtColor(input, output, Imgproc.COLOR_RGBA2GRAY)
        return output
    }
}
