/*
 * Exercises IDPictureHelper, which lays ID-card sides onto A4-proportioned sheet images, against
 * the real SDK and real files. Each test writes solid-colour PNG pages, each in its own folder. It
 * then runs splitOrCombine, updatePage or saveIdFiles and checks only the pixel bounds or bytes of
 * the files that getIdFile and page storage point to. Combining returns just the front page with
 * both sides on one sheet, while splitting returns both pages, each with a sheet sized from its
 * own picture.
 */
package norravio.android.scanner.ui.feature

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elvishew.xlog.XLog
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.FileOutputStream
import norravio.android.scanner.data.DSPage
import norravio.android.sdk.util.NorravioUtils
import norravio.androidx.common.utils.Configure
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureHelpersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NorravioUtils.init(app, "", "")
        Configure.init(app)
        XLog.init() // L.init() stops at the log cipher's hidden key: xLog with its defaults
        // The SDK keeps its files under filesDir/sdk; the save test later builds another
        // GalleroSDK on the same application to reach its page storage.
        GalleroSDKInitializer().sdkFilesDirectory(app, File(app.filesDir, "sdk")).initialize(app)
    }

    /** A w x h page in its own folder; its polygon has no four points, so the crop keeps the whole image. */
    private fun page(id: String, w: Int, h: Int): DSPage {
        // A folder per id lets every page's file be named page.png without clashing; reusing an
        // id, as in the deleted-side test, overwrites that page's picture.
        val file = File(File(app.filesDir, id).apply { mkdirs() }, "page.png")
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(w * h) { 0xFF336699.toInt() }, 0, w, 0, 0, w, h)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return DSPage(Page(id, emptyList(), DetectionStatus.OK, ImageFilterType.NONE), file.path, file.path)
    }

    /**
     * inJustDecodeBounds reads only the image header, so the size is known without decoding any
     * pixels.
     */
    private fun bounds(file: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(file.path, it) }.let { it.outWidth to it.outHeight }

    @Test
    fun combineLaysBothSidesOnOneA4Sheet() {
        val front = page("front", 200, 100)
        val back = page("back", 200, 100)
        val result = IDPictureHelper(arrayListOf(front, back)).splitOrCombine(true)
        assertEquals(listOf(front), result)
        // sides turned upright (rotation 0 - 90) and scaled by 0.4: 40 x 80 each; sheet 5.5 x 80 high, 0.707 wide
        assertEquals(311 to 440, bounds(IDPictureHelper.getIdFile(front)))
    }

    @Test
    fun splitPutsEachSideOnItsOwnSheet() {
        val front = page("front", 200, 100)
        val back = page("back", 100, 50)
        // Split keeps both pages in their order, and each side is placed on its own sheet.
        val result = IDPictureHelper(arrayListOf(front, back)).splitOrCombine(false)
        assertEquals(listOf(front, back), result)
        assertEquals(311 to 440, bounds(IDPictureHelper.getIdFile(front)))
        // The same rule at half size: 100 x 50 turned upright is 50 x 100, scaled by 0.4 is 20 x
        // 40, and the sheet is 5.5 x 40 = 220 high and 220 x 0.707, about 156, wide.
        assertEquals(156 to 220, bounds(IDPictureHelper.getIdFile(back)))
    }

    @Test
    fun sideLeftAfterTheOtherIsDeletedGetsASheetOfItsEditedPicture() {
        val front = page("front", 200, 100)
        val back = page("back", 100, 50)
        val helper = IDPictureHelper(arrayListOf(front, back))
        helper.splitOrCombine(false)
        // the front is deleted in the edit screen and the back's picture changed; the back comes back alone
        val edited = page("back", 200, 100)
        // Index 1 with false asks for the split layout, so the edited back, now 200 x 100, gets a
        // 311 x 440 sheet instead of its old 156 x 220.
        helper.updatePage(edited, 1, false)
        assertEquals(311 to 440, bounds(IDPictureHelper.getIdFile(edited)))
    }

    @Test
    fun saveIdFilesCopiesTheSheetToTheDocumentImage() {
        val front = page("front", 200, 100)
        val helper = IDPictureHelper(arrayListOf(front))
        helper.splitOrCombine(false)
        helper.saveIdFiles(false)
        val document = io.gallero.sdk.GalleroSDK(app).sdkComponent.providePageStorage().getDocumentImage(front.id)
        // Byte equality shows the sheet file is copied into the document image as it is, not
        // re-encoded.
        assertEquals(IDPictureHelper.getIdFile(front).readBytes().toList(), document.readBytes().toList())
    }
}
