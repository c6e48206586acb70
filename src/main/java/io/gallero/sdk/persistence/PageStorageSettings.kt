package io.gallero.sdk.persistence

/**
 * Settings for page image storage
 */
class PageStorageSettings {
  /**
   * Fixed vals, so every instance uses JPG with file extensions.
   */
  val imageFormat = CameraImageFormat.JPG
  val addImageFileFormatExtension = true
}
