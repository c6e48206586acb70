/*
 * Produces the final image of one page and returns that file with its pixel size. It decodes the
 * source file and crops and filters the bitmap unless the polygon is the default. It then rotates
 * it, adds a watermark if one is set, and compresses the result into the page's document image
 * file. The caller runs it on the IO dispatcher because it decodes and writes whole bitmaps.
 */
package norravio.android.scanner.ui.editcapture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Size

import com.bj.gxz.jnibitmapcompress.CompressUtils

import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType

import java.io.File

import norravio.android.sdk.util.StringUtils
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.task.Ops
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.feature.IDPictureHelper
import norravio.android.scanner.ui.feature.WaterMarkHelper
import norravio.android.scanner.util.PageFactoryHelper
import norravio.android.scanner.util.isCombinedSafe
import norravio.android.scanner.util.scenarioTypeOrNull

internal suspend fun renderPageCoroutine(
    page: DSPage,
    pageCoroutineBuilder: Ops,
    activity: EditCapturesActivity
): Pair<File, Size> {
    // A combined ID page is rendered from its ID image file rather than page.path.
    val image: File = when {
        page.scenarioTypeOrNull() == ScenarioType.ID && page.isCombinedSafe() -> {
            IDPictureHelper.getIdFile(page)
        }
        else -> File(page.path)
    }
    var processBitmap = BitmapFactory.decodeFile(image.path)
    // Crop runs before filter, in list order; with the default polygon neither runs and the
    // decoded bitmap passes through unchanged.
    if (!pageCoroutineBuilder.defaultPolygon) {
        val polygon = pageCoroutineBuilder.polygon
        val filter = ImageFilterType.getByCode(pageCoroutineBuilder.imageFilter)
        val operations = listOf(CropOperation(polygon), FilterOperation(filter))
        processBitmap = activity.imageProcessor.processBitmap(processBitmap, operations, false)!!
    }
    // Rotation also requires a non-default polygon. Turning a 400×300 bitmap 90 degrees about its
    // center gives 300×400, and that is the size returned.
    if (pageCoroutineBuilder.degrees > 0 && !pageCoroutineBuilder.defaultPolygon) {
        val matrix = Matrix()
        matrix.setRotate(pageCoroutineBuilder.degrees.toFloat(), processBitmap.width / 2.0f, processBitmap.height / 2.0f)
        processBitmap = Bitmap.createBitmap(processBitmap, 0, 0, processBitmap.width, processBitmap.height, matrix, false)
    }
    // The watermark is drawn after rotation, onto the bitmap in its final orientation.
    if (pageCoroutineBuilder.watermarkAdded && !StringUtils.isEmpty(pageCoroutineBuilder.watermarkText)) {
        processBitmap = WaterMarkHelper.addWaterMark(processBitmap, pageCoroutineBuilder.watermarkText)
    }
    // The output goes to the page's document image, keyed by page id, and the source file is left
    // untouched.
    val resultFile = activity.pageStorage.getDocumentImage(page.id)
    CompressUtils.compressBitmap(processBitmap, PageFactoryHelper.getCompressQuality(), resultFile.absolutePath, true)
    val size = Size(processBitmap.width, processBitmap.height)
    return Pair(resultFile, size)
}
