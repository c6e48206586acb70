package io.gallero.sdk.persistence

import java.io.File
import java.io.IOException
import norravio.android.scanner.data.DSPage

/**
 * An interface for images storage
 *
 */
interface PageStorage {
    /**
     * Supported image file types by `PageStorage`
     * [fileName] actual image file name
     */
    enum class ImageType(val fileName: String) {
        /**
         * Original image picture
         */
        ORIGINAL_IMAGE("original_image"),

        /**
         * Original image preview
         */
        ORIGINAL_IMAGE_PREVIEW("original_image_preview"),

        /**
         * Document image
         */
        DOCUMENT_IMAGE("document_image"),

        /** Document image preview */
        DOCUMENT_IMAGE_PREVIEW("document_image_preview"),

        /** Unfiltered version of [DOCUMENT_IMAGE] */
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),

        /** Preview of [UNFILTERED_DOCUMENT_IMAGE] */
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),

        /** Filtered preview */
        FILTERED_PREVIEW("filtered_preview");
    }

    /**
     * Gets the pages dir.
     */
    @Throws(IOException::class)
    fun getPagesDirectory(): File

    /**
     * Gets the page dir.
     */
    @Throws(IOException::class)
    fun getPageDir(pageId: String): File

    /**
     * Gets the original image.
     */
    fun getOriginalImage(pageId: String): File

    /**
     * Gets the original image preview.
     */
    fun getOriginalImagePreview(pageId: String): File

    /**
     * Gets the document image by pageId.
     */
    fun getDocumentImage(pageId: String): File

    /**
     * Gets the document image preview by pageId.
     */
    fun getDocumentImagePreview(pageId: String): File

    /**
     * Gets the path of the page's image of the given type, or "" when that image has not been
     * written.
     */
    fun getImagePath(pageId: String, imageType: ImageType): String

    /**
     * Stores an existing page: makes sure its folder exists and holds its original image.
     */
    @Throws(IOException::class)
    fun storeExistingPage(page: DSPage)
}
