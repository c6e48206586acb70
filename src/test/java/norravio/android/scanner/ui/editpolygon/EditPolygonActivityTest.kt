/*
 * Checks the crop-polygon editor against a real SDK. setUp writes a 200 x 100 grey PNG as the
 * page's original preview and gives the page a four-point polygon. start() saves the page in a
 * session, launches EditPolygonActivity and waits until the crop view has its bitmap. Tests press
 * the select-all or detect button, or drag a corner with touch events. savedPolygon then presses
 * the navigation end view, which must set RESULT_OK and write the polygon back into the session
 * for the tests to read.
 */
package norravio.android.scanner.ui.editpolygon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.FileOutputStream
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.capture.SessionStorage
import norravio.android.scanner.ui.settings.UserInfoInternal
import com.elvishew.xlog.XLog
import norravio.android.sdk.util.NorravioUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class EditPolygonActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: DSPage
    private lateinit var origin: File

    @Before
    fun setUp() {
        NorravioUtils.init(app, "", "")
        XLog.init() // L.init() stops at the log cipher's hidden key: xLog with its defaults
        val sdk = GalleroSDKInitializer().sdkFilesDirectory(app, File(app.filesDir, "sdk")).initialize(app)
        val polygon = listOf(PointF(0.1f, 0.1f), PointF(0.9f, 0.2f), PointF(0.8f, 0.8f), PointF(0.2f, 0.9f))
        // The crop view is expected to load the page storage's original preview for p1, written
        // just below, rather than these two paths.
        page = DSPage(Page("p1", polygon, DetectionStatus.OK, ImageFilterType.NONE), "/unused.jpg", "/unused-full.jpg")
        origin = sdk.sdkComponent.providePageStorage().getOriginalImagePreview(page.id)
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(200 * 100) { 0xFF808080.toInt() }, 0, 200, 0, 0, 200, 100)
        FileOutputStream(origin).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Starts the screen the way its reader takes the session id, then lets the original image load into the crop view. */
    private fun start(): ActivityController<EditPolygonActivity> {
        val sessionId = SessionStorage.generateSessionId()
        SessionStorage.saveSession(app, sessionId, listOf(page))
        val intent = Intent(app, EditPolygonActivity::class.java).putExtra(UserInfoInternal.J(""), sessionId)
        val controller = Robolectric.buildActivity(EditPolygonActivity::class.java, intent).setup()
        val crop = controller.get().binding.cropPreview
        // The image loads asynchronously, so the looper is idled in 20 ms steps for at most 10
        // seconds; assertNotNull then fails if the bitmap never arrives.
        val deadline = System.currentTimeMillis() + 10_000
        while (crop.bitmap == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(crop.bitmap)
        // A fresh layout once the bitmap is set, so the image matrix maps bitmap pixels to view
        // coordinates before any touch is sent.
        crop.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun savedPolygon(activity: EditPolygonActivity): List<PointF> {
        activity.binding.navigationView.endView.performClick()
        // The end button must accept the edit; the session id is then read back from the
        // activity's own intent under the same key start() used.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val sessionId = activity.intent.getStringExtra(UserInfoInternal.J(""))!!
        return SessionStorage.loadSession(app, sessionId).single().polygonF
    }

    @Test
    fun dragAndSaveKeepsThePageOrder() {
        val activity = start().get()
        // A ViewModelProvider on the same activity returns the screen's own view-model instance.
        val vm = ViewModelProvider(activity)[EditPolygonViewModel::class.java]
        activity.binding.btnEditPolygonSelectAll.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val crop = activity.binding.cropPreview
        val (w, h) = crop.bitmap.width to crop.bitmap.height
        // Select all sets the corners to the whole bitmap in the order top-left, top-right,
        // bottom-right, bottom-left.
        assertEquals(listOf(Point(0, 0), Point(w, 0), Point(w, h), Point(0, h)), crop.cropPoints.toList())
        assertNotNull(vm.corners.value)

        // drag the bottom-right corner to (0.75, 0.6) of the bitmap
        val m = android.graphics.Matrix(crop.imageMatrix).apply { postTranslate(crop.paddingLeft.toFloat(), crop.paddingTop.toFloat()) }
        // (w, h) is the bottom-right corner, index 2 in cropPoints.
        val from = floatArrayOf(w.toFloat(), h.toFloat()).also { m.mapPoints(it) }
        val to = floatArrayOf(0.75f * w, 0.6f * h).also { m.mapPoints(it) }
        val t = SystemClock.uptimeMillis()
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0))
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0))
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to[0], to[1], 0))
        // Allows 2 px for rounding when the touch is mapped back to integer bitmap points.
        val dragged = crop.cropPoints[2]
        assertEquals(0.75f * w, dragged.x.toFloat(), 2f)
        assertEquals(0.6f * h, dragged.y.toFloat(), 2f)

        // The page keeps TL, TR, BR, BL normalised to the image. The polygon's x and y are stored under
        // hidden JSON keys (both "" here), so only the y that survives can be checked.
        val saved = savedPolygon(activity)
        assertEquals(4, saved.size)
        // round(y * 50) / 50 snaps each y to the nearest 0.02, so 0.6 stays 0.6 and float noise
        // vanishes: TL 0, TR 0, dragged BR 0.6, BL 1.
        assertEquals(listOf(0f, 0f, 0.6f, 1f), saved.map { Math.round(it.y * 50) / 50f })
    }

    @Test
    fun detectWithoutASheetTakesTheWholeImage() {
        val activity = start().get()
        // The uniform grey image has no sheet to find, and the saved ys 0, 0, 1, 1 show the
        // polygon covers the whole image.
        activity.binding.btnEditPolygonDetectDocument.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = savedPolygon(activity)
        assertEquals(listOf(0f, 0f, 1f, 1f), saved.map { Math.round(it.y * 50) / 50f })
    }
}
