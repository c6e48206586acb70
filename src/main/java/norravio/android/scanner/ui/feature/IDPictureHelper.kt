/*
 * Builds ID-card style page images by cropping and filtering each page's photo, centring it on a
 * white canvas shaped like a sheet of paper, and writing it to a sibling "ID file" beside the page
 * image. The constructor decodes and crops every page up front into pageBitmaps, whose indices
 * match pages. Those bitmaps are then either written one per page or merged, first two only, into
 * the first page's ID file. saveIdFile and saveIdFiles finally copy the ID files into the SDK's
 * page storage.
 */
package norravio.android.scanner.ui.feature

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.ClosedByInterruptException

import kotlin.math.roundToInt

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.scanner.ui.savedocument.PictureFormatConfig
import norravio.android.scanner.util.PageFactoryHelper
import norravio.android.scanner.util.PageImageFileUtil
import norravio.android.scanner.util.decodeString
import norravio.android.sdk.util.NorravioUtils

import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

class IDPictureHelper(val pages: List<DSPage>) {

    /**
     * One cropped bitmap per page, filled in the init block; index i must stay aligned with
     * pages[i], which updatePage relies on.
     */
    private val pageBitmaps: MutableList<Bitmap> = ArrayList()

    companion object {

        private const val DEFAULT_SPACING_RATIO = 2.453f
        private const val CANVAS_HEIGHT_FACTOR = 5.5f
        private const val PAPER_WIDTH_RATIO = 0.707f

        // Runs the page's polygon crop and then its optimization filter in that order; if the
        // processor yields null, the uncropped original is returned instead.
        fun getCroppedImage(originBitmap: Bitmap, page: DSPage): Bitmap {
            val galleRoSDK = GalleroSDK(NorravioUtils.getApp())
            val processor: ImageProcessor = galleRoSDK.imageProcessor()
            val operations = listOf<Operation>(
                    CropOperation(page.polygonF),
                    FilterOperation(ImageFilterType.getByCode(page.optimizationType))
            )
            return processor.processBitmap(originBitmap, operations) ?: originBitmap
        }

        // Derives the ID file path in the page image's own directory, so the page path must have a
        // parent or the !! throws.
        fun getIdFile(dsPage: DSPage): File {
            val file = File(dsPage.path)
            val parentDir = file.parent!!
            val idFile = File(parentDir, "${file.nameWithoutExtension}${decodeString("")}${file.extension}")
            // On first access the file is guaranteed to exist: an older file at the page path plus
            // suffix is moved into place, otherwise an empty file is created.
            if (!idFile.exists()) {
                if (idFile.parentFile != null && !idFile.parentFile.exists()) {
                    idFile.parentFile.mkdirs()
                }
                val legacyFile = File("${dsPage.path}${decode("")}")
                if (legacyFile.exists()) {
                    legacyFile.renameTo(idFile)
                } else {
                    idFile.createNewFile()
                }
            }
            return idFile
        }
    }

    init {
        // Every page is decoded and cropped here, so constructing the helper costs one full decode
        // per page.
        pages.forEach {
            pageBitmaps.add(cropPageBitmap(it))
        }
    }

    private fun fitToPage(bitmap: Bitmap, originImageRotateDegree: Int): Bitmap {
        val max = CANVAS_HEIGHT_FACTOR
        // Scale is chosen by source height: above 5000 gives 0.18, 2000..5000 gives 0.3, below
        // 2000 gives 0.4; e.g. a 3000-pixel-high image uses 0.3.
        var scale = 0.4f
        // Larger source images are scaled down more
        if (bitmap.height > 5000) {
            scale = 0.18f;
        } else if (bitmap.height in 2000..5000) {
            scale = 0.3f
        }

        val scaleMatrix = Matrix()
        scaleMatrix.postScale(scale, scale)
        // Rotation is rotationType minus 90 degrees, applied after scaling, so the drawn image can
        // be taller or wider than the scaled source.
        scaleMatrix.postRotate(originImageRotateDegree - 90.0f, bitmap.width / 2.0f, bitmap.height / 2.0f)
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, scaleMatrix, false)

        // The canvas is 5.5 times the scaled image height with a 0.707 width ratio; e.g. a
        // 400-pixel-high result gives a 2200 by 1555 canvas with the image centred.
        val targetHeight: Float = max * scaledBitmap.height
        val targetWidth: Float = targetHeight * PAPER_WIDTH_RATIO

        val idBitmap = Bitmap.createBitmap(targetWidth.roundToInt(), targetHeight.roundToInt(), scaledBitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(idBitmap)
        // -1 is opaque white, the background behind the centred page.
        canvas.drawColor(-1)
        canvas.drawBitmap(scaledBitmap, (targetWidth - scaledBitmap.width) / 2, (targetHeight - scaledBitmap.height) / 2, null)
        println("${GuideHelper.decodeText("")}${targetWidth}${PageSortDialog.decode("")}${targetHeight}${GuideHelper.decodeText("")}${scale}")
        return idBitmap
    }

    private fun combineBitmaps(images: MutableList<Bitmap>, originImageRotateDegree: Int, originImage2RotateDegree: Int): Bitmap {
        val bitmap1 = images[0]
        val bitmap2 = images[1]
        var scale1 = 1f
        var scale2 = 1f
        val scaleMatrix1 = Matrix()
        val scaleMatrix2 = Matrix()
        var max = CANVAS_HEIGHT_FACTOR
        // Despite its name this picks the bitmap with the smaller pixel area, and bitmap2 on a
        // tie; the height-based scale is chosen from it.
        val largerBitmap = if (bitmap1.width * bitmap1.height >= bitmap2.width * bitmap2.height) bitmap2 else bitmap1
        var scale = 0.4f
        if (largerBitmap.height > 5000) {
            scale = 0.18f;
        } else if (largerBitmap.height in 2000..5000) {
            scale = 0.3f
        }

        // The other bitmap's scale is derived so both end with the same pre-rotation width; e.g.
        // widths 1000 and 2000 with scale 0.3 give 0.3 and 0.15, both 300 wide.
        if (bitmap1 == largerBitmap) {
            scale1 = scale
            scale2 = 1f * scale1 * bitmap1.width / bitmap2.width
        } else {
            scale2 = scale
            scale1 = 1f * scale2 * bitmap2.width / bitmap1.width
        }

        println("${PageSortDialog.decode("")}${bitmap1.height}${GuideHelper.decodeText("")}${bitmap2.height} ${scale1} ${scale2}")
        scaleMatrix1.postScale(scale1, scale1)
        scaleMatrix1.postRotate(originImageRotateDegree - 90.0f, bitmap1.width / 2.0f, bitmap1.height / 2.0f)
        scaleMatrix2.postScale(scale2, scale2)
        scaleMatrix2.postRotate(originImage2RotateDegree - 90.0f, bitmap2.width / 2.0f, bitmap2.height / 2.0f)

        val scaledBitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, scaleMatrix1, false)
        val scaledBitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, scaleMatrix2, false)

        val maxHeight = if (scaledBitmap1.height > scaledBitmap2.height)
            scaledBitmap1.height else scaledBitmap2.height

        // Canvas height follows the taller of the two rotated images, so both fit vertically.
        val targetHeight = max * maxHeight
        val targetWidth = targetHeight * PAPER_WIDTH_RATIO

        val combinedBitmap = Bitmap.createBitmap(targetWidth.roundToInt(), targetHeight.roundToInt(), scaledBitmap1.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        canvas.drawColor(-1)
        // Splitting the leftover height by three gives equal gaps above, between and below; e.g.
        // height 2200 with images 400 and 300 tall gives gaps of 500, y1 500 and y2 1400.
        val spacing = (targetHeight - scaledBitmap1.height - scaledBitmap2.height) / 3

        val y1 = spacing
        val y2 = spacing + y1 + scaledBitmap1.height
        canvas.drawBitmap(scaledBitmap1, (targetWidth - scaledBitmap1.width) / 2, y1, null)
        canvas.drawBitmap(scaledBitmap2, (targetWidth - scaledBitmap2.width) / 2, y2, null)
        println("${GuideHelper.decodeText("")}${combinedBitmap.width} ${combinedBitmap.height} ${scale}")
        return combinedBitmap
    }

    private fun writeIdFile(page: DSPage, bitmap: Bitmap) {
        val outputFile = getIdFile(page)
        val originImageRotateDegree = page.rotationType
        // The bitmap is fitted with the page's own rotation before compressing at quality 90; the
        // stream is closed even if compress throws.
        val resultBitmap = fitToPage(bitmap, originImageRotateDegree)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(outputFile)
            resultBitmap.compress(PictureFormatConfig.currentCompressFormat, 90, fos)
        } finally {
            IOUtils.closeQuietly(fos)
        }
    }

    private fun cropPageBitmap(page: DSPage): Bitmap {
        val originBitmap = BitmapFactory.decodeFile(File(page.path).path)
        return getCroppedImage(originBitmap, page)
    }

    /**
     * Writes a separate ID file for each page and returns the same page list.
     */
    fun addBackgrounds(): List<DSPage> {
        for (i in pages.indices) {
            val page = pages[i]
            val bitmap = pageBitmaps[i]
            writeIdFile(page, bitmap)
        }
        return pages
    }

    @Throws(IOException::class)
    fun saveIdFile(dsPage: DSPage): List<DSPage> {
        val idFile = getIdFile(dsPage)
        // Copies the ID file both into the page's storage directory as its document image and to
        // the page's picture file; an interrupt during copying is swallowed, so either copy may be
        // incomplete.
        val sdk = GalleroSDK(NorravioUtils.getApp()).sdkComponent!!
        val pageDir = sdk.providePageStorage().getPageDir(dsPage.page.pageId)
        FileUtils.forceMkdir(pageDir)
        val newPageImageFile = File(pageDir, PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE))
        try {
            FileUtils.copyFile(idFile, newPageImageFile)
            FileUtils.copyFile(idFile, PageFactoryHelper.getPictureFile(dsPage.page))
        } catch (e: ClosedByInterruptException) {
            // ignore
        }
        return arrayListOf(dsPage)
    }

    /**
     * Combines only pageBitmaps[0] and [1] into the first page's ID file; any further pages are
     * ignored and only the first page is returned.
     */
    private fun combineFirstTwoPages(): List<DSPage> {
        val first = pages[0]
        val idFile = getIdFile(first)
        val result = combineBitmaps(pageBitmaps, pages[0].rotationType, pages[1].rotationType)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(idFile)
            result.compress(PictureFormatConfig.currentCompressFormat, 90, fos)
        } finally {
            IOUtils.closeQuietly(fos)
        }
        return arrayListOf(first)
    }

    fun splitOrCombine(doCombine: Boolean): List<DSPage> {
        // Combining needs at least two bitmaps; with one page this falls through to per-page
        // writing.
        if (doCombine && pageBitmaps.size > 1) {
            return combineFirstTwoPages()
        }
        return addBackgrounds()
    }

    /**
     * Replaces a page and regenerates its cropped bitmap and ID file; pages must actually be an
     * ArrayList or the cast throws.
     */
    fun updatePage(dsPage: DSPage, index: Int, addBackground: Boolean = true) {
        var cIndex = index
        if (addBackground) {
            (pages as ArrayList<DSPage>)[cIndex] = dsPage
            // An index past the end of pageBitmaps appends a new bitmap instead of replacing one.
            if (cIndex > pageBitmaps.size - 1) {
                pageBitmaps.add(cropPageBitmap(dsPage))
            } else {
                pageBitmaps[cIndex] = cropPageBitmap(dsPage)
            }
            val bitmap = pageBitmaps[cIndex]
            writeIdFile(dsPage, bitmap)
            return
        } else {
            (pages as ArrayList<DSPage>)[0] = dsPage
            cIndex = 0
        }

        pageBitmaps[cIndex] = cropPageBitmap(dsPage)
        val bitmap = pageBitmaps[cIndex]
        writeIdFile(dsPage, bitmap)
    }


    @Throws(IOException::class)
    fun saveIdFiles(combined: Boolean): List<DSPage> {
        // In combined mode only the first page holds the merged image, so only it is saved.
        if (combined) {
            saveIdFile(pages[0])
            return arrayListOf(pages[0])
        } else {
            for (page in pages) {
                saveIdFile(page)
            }
            return pages
        }
    }
}
