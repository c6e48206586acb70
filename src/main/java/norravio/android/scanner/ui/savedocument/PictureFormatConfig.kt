/*
 * Fixes picture output to the JPG save format and JPEG bitmap compression, exposed through
 * read-only getters over private vals.
 */
package norravio.android.scanner.ui.savedocument

import android.graphics.Bitmap

object PictureFormatConfig {
  private val pictureFormat: SaveDocumentFormat = SaveDocumentFormat.JPG

  val currentPictureFormat: SaveDocumentFormat
    get() = pictureFormat

  private val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

  val currentCompressFormat: Bitmap.CompressFormat
    get() = compressFormat
}
