/*
 * Maps page ids to folders and image files on disk, creating the folders whenever a path is asked
 * for. Every image lookup goes through getImage, which builds the file name from the image type
 * and the settings, then through getPageDir and getPagesDirectory, which both call makeDir.
 * storeExistingPage seeds a page's original image from a scanner page's picture file.
 */
package io.gallero.sdk.persistence

import java.io.File
import java.io.IOException
import norravio.android.scanner.data.DSPage

/**
 * [PageStorage] keeping one folder per page under `<sdkFilesDirectory>/snapping_pages`; each page
 * image is `<pageDir>/<ImageType.fileName><extension>` (extension from [PageStorageSettings]).
 */
class FilePageStorage(
    sdkFilesDirectory: File,
    private val settings: PageStorageSettings
) : PageStorage {

    private val pagesDirectory = File(sdkFilesDirectory, PAGES_DIRECTORY)

    @Throws(IOException::class)
    override fun getPagesDirectory(): File = makeDir(pagesDirectory)

    @Throws(IOException::class)
    override fun getPageDir(pageId: String): File = makeDir(File(getPagesDirectory(), pageId))

    override fun getOriginalImage(pageId: String): File =
        getImage(pageId, PageStorage.ImageType.ORIGINAL_IMAGE)

    override fun getOriginalImagePreview(pageId: String): File =
        getImage(pageId, PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW)

    override fun getDocumentImage(pageId: String): File =
        getImage(pageId, PageStorage.ImageType.DOCUMENT_IMAGE)

    override fun getDocumentImagePreview(pageId: String): File =
        getImage(pageId, PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW)

    override fun getImagePath(pageId: String, imageType: PageStorage.ImageType): String {
        val file = getImage(pageId, imageType)
        // Even here the page folder is created, because getImage goes through getPageDir; an empty
        // string stands for a missing image.
        return if (file.exists()) file.absolutePath else ""
    }

    @Throws(IOException::class)
    override fun storeExistingPage(page: DSPage) {
        getPageDir(page.id)
        val original = getOriginalImage(page.id)
        val picture = page.picturePath?.let { File(it) }
        // An existing original is kept, so calling this twice copies only once; copyTo is reached
        // only when the target is absent, which it needs because by default it refuses to
        // overwrite.
        if (!original.exists() && picture != null && picture.exists()) {
            picture.copyTo(original)
        }
    }

    private fun getImage(pageId: String, imageType: PageStorage.ImageType): File {
        val name = if (settings.addImageFileFormatExtension) {
            imageType.fileName + settings.imageFormat.formatExtension
        } else {
            imageType.fileName
        }
        return File(getPageDir(pageId), name)
    }

    @Throws(IOException::class)
    private fun makeDir(dir: File): File {
        // mkdirs also returns false when someone else created the folder in between, so
        // isDirectory is checked again before failing.
        if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) {
            throw IOException("Cannot create directory $dir")
        }
        return dir
    }

    companion object {
        private const val PAGES_DIRECTORY = "snapping_pages"
    }
}
