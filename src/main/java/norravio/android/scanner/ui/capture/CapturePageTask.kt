/*
 * Turns captured JPEG bytes into a stored page and hands it to the view model. On the IO
 * dispatcher, the bytes are decoded, rotated to match their EXIF orientation and saved. Image
 * copies and a small preview file are written, and contour detection runs on that preview. The
 * resulting DSPage is then added on the main dispatcher.
 */
package norravio.android.scanner.ui.capture

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.bj.gxz.jnibitmapcompress.CompressUtils
import com.bumptech.glide.Glide
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.util.PageFactoryHelper
import norravio.android.scanner.util.ShareUtils
import org.apache.commons.io.FileUtils

internal suspend fun CapturePageTask(
    jpegByteArray: ByteArrayOutputStream,
    viewModel: CaptureViewModel,
    previewImageView: Bitmap,
    filter: ImageFilterType
) {
    // All decoding, file copying and the blocking Glide call run here, off the main thread.
    val page = withContext(Dispatchers.IO) {
        val array = jpegByteArray.toByteArray()

        val exifInterface = ExifInterface(ByteArrayInputStream(array))
        val orientation = exifInterface.getAttributeInt(GuideHelper.J(""), ExifInterface.ORIENTATION_NORMAL)
        // Any EXIF value other than the three rotation constants, including the normal default,
        // leaves the angle at 0 and skips rotation.
        var rotationAngle = 0
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotationAngle = 90
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotationAngle = 180
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotationAngle = 270
        }

        var bitmap = BitmapFactory.decodeByteArray(array, 0, array.size)

        if (rotationAngle > 0) {
            val matrix = Matrix()
            matrix.postRotate(rotationAngle.toFloat())
            // A 90 or 270 degree rotation swaps width and height, so the preview size computed
            // below uses the upright dimensions.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            Log.d(ShareUtils.decodeString(""), GuideHelper.J(""))
        }

        // The page id returned here keys every file path fetched from pageStorage below.
        val pageId = viewModel.pageFileStorage.add(bitmap, PageFactoryHelper.getCompressQuality())
        val originalImageFile = viewModel.pageStorage.getOriginalImage(pageId)
        val documentImageFile = viewModel.pageStorage.getDocumentImage(pageId)
        val originalImagePreview = viewModel.pageStorage.getOriginalImagePreview(pageId)
        // The document image starts as an exact copy of the original image.
        FileUtils.copyFile(originalImageFile, documentImageFile)

        // Preview keeps the captured aspect ratio at the preview bitmap's width
        val newHeight = (bitmap.height.toFloat() * previewImageView.width / bitmap.width).toInt()
        // For example, a 3000x4000 bitmap with a 750-pixel-wide preview gives newHeight = 4000 *
        // 750 / 3000 = 1000. get() blocks until Glide has loaded and resized the original file.
        val resizedBitmap = Glide.with(viewModel.getApplication<Application>())
            .asBitmap()
            .load(originalImageFile)
            .submit(previewImageView.width, newHeight)
            .get()
        // The preview file must be written before detection, because the detector reads it from
        // this path.
        CompressUtils.compressBitmap(resizedBitmap, 30, originalImagePreview.absolutePath, true)

        val result = viewModel.contourDetector.detect(originalImagePreview.absolutePath)

        val polygon = result.polygonF
        val status = result.status
        // The page combines the detected polygon, the detection status and the chosen filter.
        val page = Page(pageId, polygon, status, filter)

        FileUtils.copyFile(originalImageFile, PageFactoryHelper.getPictureFile(page))
        val dsPage = DSPage(page, originalImageFile.absolutePath, PageFactoryHelper.getPictureFile(page).absolutePath)
        // Throws if scenarioType has no value at this point.
        dsPage.scenarioOrdinal = viewModel.scenarioType.value!!.ordinal
        dsPage
    }

    // addPage runs on the main dispatcher only after the IO block has returned the page.
    withContext(Dispatchers.Main) {
        viewModel.addPage(page)
    }
}
