package io.gallero.sdk.persistence

/**
 * File format of the stored page images, with its file name extension.
 */
enum class CameraImageFormat(val formatExtension: String) {
    JPG(".jpg")
}
