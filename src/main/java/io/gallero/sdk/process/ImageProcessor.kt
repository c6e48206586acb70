/*
 * Runs operations in list order, passing each one the bitmap that the previous operation returned,
 * so an empty list gives back the input bitmap.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.sdk.GalleroSDK

class ImageProcessor(private val galleroSDK: GalleroSDK) {
    fun processBitmap(image: Bitmap, operations: List<Operation>, forceCpu: Boolean = false): Bitmap {
        var result = image;
        for (operation in operations) {
            // Order matters; for example, a crop placed before a filter means the filter only sees
            // the cropped region.
            result = processBitmap(
                image = result,
                operation = operation,
                forceCpu = forceCpu
            )
        }
        return result
    }
    fun processBitmap(image: Bitmap, operation: Operation, forceCpu: Boolean): Bitmap {
        return operation.run(
            galleroSDK,
            image,
        )
    }
}
