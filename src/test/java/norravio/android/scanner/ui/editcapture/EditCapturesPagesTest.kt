/*
 * Calls the pager's renderPageCoroutine directly against a real SDK instead of through the
 * screen's Glide path. setUp initialises NorravioUtils, the logger and the SDK with its files
 * under filesDir/sdk. host() builds an activity without running its lifecycle and hands it the
 * SDK's image processor and page storage before any render. Each test builds a page, may change
 * its rotation, ID scenario or watermark, renders or processes it, and then checks the pixel size
 * of the output.
 */
package norravio.android.scanner.ui.editcapture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elvishew.xlog.XLog
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.task.Ops
import norravio.android.sdk.util.NorravioUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The page editor's rendering (the pager's renderPageCoroutine), which the screen reaches only through a Glide
 * load of a drawn view; the screen's buttons are in EditCapturesActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
class EditCapturesPagesTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var sdk: GalleroSDK

    @Before
    fun setUp() {
        NorravioUtils.init(app, "", "")
        XLog.init() // L.init() stops at the log cipher's hidden key: xLog with its defaults
        sdk = GalleroSDKInitializer().sdkFilesDirectory(app, File(app.filesDir, "sdk")).initialize(app)
    }

    /** A page of w x h pixels whose polygon has no four points, so the crop keeps the whole image. */
    private fun page(id: String, w: Int = 200, h: Int = 100): DSPage {
        val file = File(app.filesDir, "$id.png")
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The left half of the columns (it % w below w / 2) gets one colour and the rest another,
        // so the image is not uniform.
        bitmap.setPixels(IntArray(w * h) { if (it % w < w / 2) 0xFFFF0000.toInt() else 0xFF0000FF.toInt() }, 0, w, 0, 0, w, h)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return DSPage(Page(id, emptyList(), DetectionStatus.OK, ImageFilterType.NONE), file.path, file.path)
    }

    /**
     * Without setup() onCreate does not run, so the image processor and page storage the render
     * needs are assigned here by hand.
     */
    private fun host(): EditCapturesActivity = Robolectric.buildActivity(EditCapturesActivity::class.java).get().apply {
        imageProcessor = sdk.imageProcessor()
        pageStorage = sdk.sdkComponent.providePageStorage()
    }

    @Test
    fun rotateTurnsTheRenderedPage() {
        val page = page("r1")
        val activity = host()
        // Returns the written file and the rendered size; unrotated, the 200 x 100 page stays 200
        // x 100 and is written to the page storage's document image for its id.
        val (file, size) = runBlocking { renderPageCoroutine(page, Ops(page, false), activity) }
        assertEquals(200 to 100, size.width to size.height)
        assertEquals(activity.pageStorage.getDocumentImage(page.id), file)
        assertTrue(file.length() > 0)

        // rotateClockwise steps from the page's current rotation, here to 90 degrees.
        page.setRotationType(RotationType.rotateClockwise(page.rotationTypeEnum))
        assertEquals(RotationType.ROTATION_90, page.rotationTypeEnum)
        val (_, rotated) = runBlocking { renderPageCoroutine(page, Ops(page, false), activity) }
        // A quarter turn swaps the sides: 200 x 100 becomes 100 x 200.
        assertEquals(100 to 200, rotated.width to rotated.height)
    }

    @Test
    fun combinedIdPageIsShownAsItsIdFileUnturned() {
        val page = page("id1")
        page.scenarioOrdinal = norravio.android.scanner.ui.capture.ScenarioType.ID.ordinal
        page.combined = true
        page.setRotationType(RotationType.ROTATION_90)
        val activity = host()
        // Splitting writes the ID sheet file for this page, which the combined render is expected
        // to show.
        norravio.android.scanner.ui.feature.IDPictureHelper(arrayListOf(page)).splitOrCombine(false)
        // Ops is built with true for the combined ID page; the expected size is the ID file's own,
        // so the 90-degree rotation set above must not swap it.
        val (_, size) = runBlocking { renderPageCoroutine(page, Ops(page, true), activity) }
        val idBounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(norravio.android.scanner.ui.feature.IDPictureHelper.getIdFile(page).path, idBounds)
        assertEquals(idBounds.outWidth to idBounds.outHeight, size.width to size.height)
    }

    @Test
    fun removeWatermarkRendersTheTurnedPageAgain() {
        val page = page("w1")
        // The watermark goes on first and the rotation is set afterwards, so removal has to render
        // the page again with the new rotation.
        DocumentService.addWatermark(app, listOf(page), "mark")
        assertTrue(page.watermarkAdded!!)
        page.setRotationType(RotationType.ROTATION_90)
        val activity = host()
        assertTrue(DocumentService.removeWatermark(activity.pageStorage, activity.imageProcessor, page))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(activity.pageStorage.getDocumentImage(page.id).path, bounds)
        // The document image comes back turned: 100 x 200 from the 200 x 100 source.
        assertEquals(100 to 200, bounds.outWidth to bounds.outHeight)
    }
}
