package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.sdk.GalleroSDK

/**
 * One step of an [ImageProcessor] pipeline: takes a bitmap and returns the processed bitmap.
 */
abstract class Operation(val type: OperationType) {
    abstract fun run(galleroSdk: GalleroSDK, bitmap: Bitmap): Bitmap
}
