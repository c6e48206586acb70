/*
 * Marks scanned pages as watermarked and writes processed page images back to storage. The pages
 * list held by the helper is the shared state: addWaterMarkToAll stamps each page's watermark
 * fields with the current text, and update swaps in a new list. saveWatermarkFiles walks those
 * pages, crops and filters each image through the Gallero image processor, writes it to a file
 * derived from the page path, then copies that file into the page's storage directory and picture
 * file. The companion also renders a tiled, rotated text watermark scaled to a bitmap's size.
 */
package norravio.android.scanner.ui.feature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.watermark.androidwm.WatermarkBuilder
import com.watermark.androidwm.bean.WatermarkText
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.Operation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.savedocument.PictureFormatConfig
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.PageFactoryHelper
import norravio.android.scanner.util.PageImageFileUtil
import norravio.android.sdk.util.NorravioUtils
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

class WaterMarkHelper(val context: Context, var waterMarkText: String, var pages: List<DSPage>) {


    /**
     * Builds a centred, semi-transparent white label at a fixed size of 24, unlike addWaterMark,
     * which scales the size to the bitmap.
     */
    private fun createWatermarkText(): WatermarkText {
        return WatermarkText(waterMarkText)
                .setPositionX(0.5)
                .setPositionY(0.5)
                .setTextColor(Color.WHITE)
                .setTextAlpha(120)
                .setRotation(-30.0)
                .setTextSize(24.0)
    }

    /**
     * Resets both fields together so that a page never keeps text while its added flag is off.
     */
    private fun clearWatermark(page: DSPage) {
        page.watermarkAdded = false
        page.watermarkText = null
    }

    /**
     * Changes only the page fields; no bitmap is drawn here.
     */
    fun addWaterMarkToAll() {
        val iterator = pages.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.watermarkText = waterMarkText
            next.watermarkAdded = true
        }
    }

    /**
     * Works on the list passed in, not on the helper's own pages property.
     */
    fun removeAllWaterMarks(pages: ArrayList<DSPage>) {
        val iterator = pages.iterator()
        while (iterator.hasNext()) {
            clearWatermark(iterator.next())
        }
    }

    private fun savePageImages(page: DSPage): List<DSPage> {
        val watermarkFile = getWatermarkFile(page)
        // getWatermarkFile may have just created an empty file, which decodes to null, so the
        // page's own image at page.path is used instead.
        val srcFile = BitmapFactory.decodeFile(watermarkFile.path) ?: BitmapFactory.decodeFile(page.path)
        val croppedImage = getCroppedImage(srcFile, page)
        var fos:FileOutputStream?=null
        try {
             fos = FileOutputStream(watermarkFile)
            // The result overwrites the watermark file at quality 90, in the format currently
            // chosen in PictureFormatConfig.
            croppedImage.compress(PictureFormatConfig.currentCompressFormat, 90, fos)
        } finally {
            IOUtils.closeQuietly(fos)
        }

        val sdkComponent = GalleroSDK(NorravioUtils.getApp()).sdkComponent!!
        val pageStorage = sdkComponent.providePageStorage()
        var pageDir = pageStorage.getPageDir(page.page.pageId)
        var imageFileName = PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE)
        // The same bytes go to two places: the document image inside the page's storage directory
        // and the page's picture file.
        FileUtils.copyFile(watermarkFile, File(pageDir, imageFileName))
        FileUtils.copyFile(watermarkFile, PageFactoryHelper.getPictureFile(page.page))
        return arrayListOf(page)
    }

    @Throws(IOException::class)
    fun saveWatermarkFiles(): List<DSPage> {
        // Pages are processed in list order; an IOException from any page stops the loop, and the
        // pages before it stay written.
        val iterator = pages.iterator()
        while (iterator.hasNext()) {
            savePageImages(iterator.next())
        }
        return pages
    }

    companion object {

        /**
         * Crops to the page's stored polygon, then applies the filter whose code is the page's
         * optimization type.
         */
        fun getCroppedImage(originalBitmap: Bitmap, dsPage: DSPage): Bitmap {
            val sdk = GalleroSDK(NorravioUtils.getApp())
            val adaptiveThresholdParams = dsPage.polygonF
            val optimizecationType = dsPage.optimizationType
            val type = ImageFilterType.getByCode(optimizecationType.toInt())
            val croppedBitmap = sdk.imageProcessor().processBitmap(originalBitmap, listOf<Operation>(
                    CropOperation(adaptiveThresholdParams),
                    FilterOperation(type)))
            // Falls back to the unprocessed bitmap when the processor yields nothing.
            if (croppedBitmap == null) {
                return originalBitmap
            } else {
                return croppedBitmap
            }

        }

        @Throws(IOException::class)
        fun getWatermarkFile(dsPage: DSPage): File {
            val decryptString = CrashReport.decryptString("")
            var path = dsPage.path
            val file = File("$path$decryptString")
            // Creating the file up front lets the caller open it for writing even on the first
            // save.
            if (!file.exists()) {
                file.createNewFile()
            }
            return file
        }

        fun addWaterMark(bitmap: Bitmap, watermarkText: String): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            val textSize = 24
            // Scales against a 1080x1920 reference and takes the tighter axis; for 540x960,
            // min(0.5, 0.5) = 0.5 gives text size 12, and for 2160x1920, min(2.0, 1.0) = 1.0 keeps
            // 24.
            val smallestRatio = min((1.0 * width / 1080), (1.0 * height / 1920))
            val text = WatermarkText(watermarkText)
                    .setPositionX(0.5)
                    .setPositionY(0.5)
                    .setTextColor(Color.parseColor(UserInfoInternal.J("")))
                    .setTextAlpha(105)
                    .setRotation(-30.0)
                    .setTextSize(textSize * smallestRatio)
            // Tile mode repeats the text across the whole image with 50-pixel padding between
            // copies.
            return WatermarkBuilder
                    .create(NorravioUtils.getApp(), bitmap)
                    .setTileMode(true)
                    .setWatermarkPadding(50, 50)
                    .loadWatermarkText(text)
                    .watermark.outputImage
        }


    }

    /**
     * Lists compare by content, so an equal list leaves the current reference in place.
     */
    fun update(dsPages: List<DSPage>) {
        if (dsPages == pages) return
        pages = dsPages
    }

}
