package io.gallero.sdk.persistence

import android.graphics.Bitmap
import com.bj.gxz.jnibitmapcompress.CompressUtils
import java.io.File
import java.util.UUID

/**
 * Class implementing the document file saving on disk.
 */
class PageFileStorage(
    private val pageStorage: PageStorage,
    private val pageStorageSettings: PageStorageSettings
) {


    /**
     * Saves the compressed original image on disk. Returns the id of the new page.
     */
    fun add(image: Bitmap, quality: Int): String {
        // A fresh random id per call keeps each saved image in its own file.
        val pageId = UUID.randomUUID().toString()
        // Writes to this id's original-image file, so the returned id is the only way to find it.
        CompressUtils.compressBitmap(
            image,
            quality,
            pageStorage.getOriginalImage(pageId).absolutePath,
            true,
        )

        return pageId
    }

    /**
     * Saves already encoded image bytes (e.g. a camera JPEG) as the original image of a new page.
     * Returns the id of the new page.
     */
    fun add(image: ByteArray): String {
        val pageId = UUID.randomUUID().toString()
        val file: File = pageStorage.getOriginalImage(pageId)
        file.writeBytes(image)
        return pageId
    }
}
