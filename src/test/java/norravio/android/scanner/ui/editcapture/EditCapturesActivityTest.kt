/*
 * Drives the page editor through Robolectric the way its callers start it. Each test saves a
 * session of generated PNG pages in SessionStorage and launches EditCapturesActivity with that
 * session id. It then presses the screen's own buttons or dialog controls and reads the session
 * back to see what the screen persisted. The main looper is idled after each click, so posted work
 * and fragment transactions settle before any assertion. setUp clears user info, ends the newbie
 * guide and resets the view-model factory's static instance before any activity is built.
 */
package norravio.android.scanner.ui.editcapture

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.FileOutputStream
import norravio.android.scanner.R
import norravio.android.scanner.TestApp
import norravio.android.scanner.data.DSImageFilter
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.task.Ops
import norravio.android.scanner.ui.capture.CaptureActivity
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.capture.SessionStorage
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity
import norravio.android.scanner.widget.NavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The page editor as its callers start it: a session of pages, each job through the screen's own buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EditCapturesActivityTest {
    /**
     * A getter rather than a stored value, so every use resolves the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open and read by saved, so saved only reads the right session after open has run in
     * the same test.
     */
    private var sessionId = ""

    @Before
    fun setUp() {
        // Clears stored user flags so values such as isShowEditCapturesGuide start from their
        // defaults in each test; the guide test depends on the guide showing again.
        UserInfoRepository.getInstance(app).removeAll()
        GuideManager.endGuide() // back presses wait for the newbie guide
        // the view-model factory keeps the first test's application (and so its files dir) in a static
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Posted tasks, dialog dismissals and fragment commits wait in the main looper until this runs
     * them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes a blank 20 x 10 PNG named after the id into filesDir and wraps it as a page with no
     * polygon and no filter, passing the same path for both image paths; the scenario ordinal
     * decides how the screen treats the page, as in the ID back-press test.
     */
    private fun page(id: String, scenario: ScenarioType): DSPage {
        val file = File(app.filesDir, "$id.png")
        val bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return DSPage(Page(id, emptyList(), DetectionStatus.OK, ImageFilterType.NONE), file.path, file.path).apply {
            scenarioOrdinal = scenario.ordinal
        }
    }

    /** The key the screen reads its session id under (makeIntent's keys are hidden and collide: see the README). */
    private val sessionKey
        get() = EditCapturesActivity::class.java.getDeclaredField("sessionIdExtraKey")
            .apply { isAccessible = true }.get(null) as String

    /**
     * Each call makes a fresh session id, so pages from an earlier open are never shared; setup()
     * takes the activity through create, start and resume before the looper is drained.
     */
    private fun open(vararg ids: String, scenario: ScenarioType = ScenarioType.DOCUMENT): EditCapturesActivity {
        sessionId = SessionStorage.generateSessionId()
        SessionStorage.saveSession(app, sessionId, ids.map { page(it, scenario) })
        val intent = Intent(app, EditCapturesActivity::class.java).putExtra(sessionKey, sessionId)
        return Robolectric.buildActivity(EditCapturesActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Loads what the screen last wrote for the current session, so a change kept only in memory
     * fails the assertions that use it.
     */
    private fun saved() = SessionStorage.loadSession(app, sessionId)

    /**
     * Click then idle, so the handler's posted work has run by the time the caller asserts.
     */
    private fun EditCapturesActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun guideShowsOnceForManyPagesAndIsDismissed() {
        // Two pages, yet single() demands exactly one guide fragment, so a guide added once per
        // page would fail here.
        val activity = open("a", "b")
        val guide = activity.supportFragmentManager.fragments.filterIsInstance<EditCapturesGuideDialogFragment>().single()
        guide.requireView().findViewById<View>(R.id.btn_edit_captures_guide_i_know).performClick()
        idle()
        assertFalse(guide.isAdded)
        // The button must both dismiss the dialog and clear the repository flag, so the guide is
        // not offered again.
        assertFalse(UserInfoRepository.getInstance(app).isShowEditCapturesGuide)
    }

    @Test
    fun rotateTurnsTheCurrentPage() {
        val activity = open("a")
        activity.click(R.id.tv_edit_capture_rotate)
        // Each press turns the page one step clockwise and is saved at once: 90 after the first
        // press, 180 after the second.
        assertEquals(RotationType.ROTATION_90, saved()[0].rotationTypeEnum)
        activity.click(R.id.tv_edit_capture_rotate)
        assertEquals(RotationType.ROTATION_180, saved()[0].rotationTypeEnum)
    }

    @Test
    fun filterChosenInThePopupIsKeptForThePage() {
        val activity = open("a")
        activity.click(R.id.tv_edit_capture_image_filters)
        // The filter picker is a PopupWindow, not a dialog, so it is reached through the
        // application shadow's latest popup.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val group = popup.contentView.findViewById<RadioGroup>(R.id.imageFilterGroup)
        assertEquals(DSImageFilter.values().size, group.childCount)
        group.check(DSImageFilter.values().indexOfFirst { it.type == ImageFilterType.BLACK_AND_WHITE })
        idle()
        // The choice is saved on the page as its optimization type, and Ops built from the saved
        // page must carry the same filter code into rendering.
        assertEquals(ImageFilterType.BLACK_AND_WHITE, saved()[0].optimizationTypeEnum)
        assertEquals(ImageFilterType.BLACK_AND_WHITE.code, Ops(saved()[0], false).imageFilter) // what the render applies
    }

    @Test
    fun sortDialogGetsThePagesAndItsResultIsKept() {
        val activity = open("a", "b", "c")
        // dragging needs bound rows, whose thumbnails reach ImageLoader's hidden colours: the dialog is closed as
        // is, before it lays its rows out
        activity.findViewById<View>(R.id.bubbleText).performClick()
        // The sort picker is a plain Dialog reached through ShadowDialog; closing it with the
        // navigation bar's start view and no drag must leave the order a, b, c.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<NavigationView>(R.id.navigation_view).startView.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("a", "b", "c"), saved().map { it.id })
    }

    @Test
    fun deleteAsksThenRemovesTheCurrentPage() {
        val activity = open("a", "b", "c")
        // Selects the middle page, so the delete has to remove the current item rather than the
        // first.
        activity.viewPager.currentItem = 1
        activity.click(R.id.tv_edit_capture_delete)
        // Pressing delete only shows the confirm dialog; no page is removed until an answer
        // arrives.
        assertTrue(activity.supportFragmentManager.fragments.any { it is OKCancelDialogFragment })
        // the dialog's id and buttons travel under hidden bundle keys: its answer is posted as the dialog posts it
        val msg = OKCancelDialogFragment.OKCancelMsg::class.java.declaredConstructors.single()
            .apply { isAccessible = true }
            .newInstance(DialogInterface.BUTTON_POSITIVE, EditCapturesActivity.FRAGMENT_DIALOG_ID_DELETE_PAGE, null)
        // The activity listens on EventBus for this message and matches the delete-page dialog id,
        // so posting it acts as a press on the positive button.
        EventBus.getDefault().post(msg)
        idle()
        assertEquals(listOf("a", "c"), saved().map { it.id })
        // Deleting b from a, b, c leaves two pages with the pager on the second, so the title is
        // formatted with 2 and 2.
        assertEquals(activity.getString(R.string.module_edit_capture_title, 2, 2),
            activity.binding.bubbleText.text.toString())
    }

    @Test
    fun watermarkIsAddedToEveryPageThenRemoved() {
        val activity = open("a", "b")
        activity.click(R.id.tv_edit_capture_watermark)
        val add = ShadowDialog.getLatestDialog()
        // Any non-empty text works; the positive button applies it to every page, not only the
        // current one.
        add.findViewById<EditText>(R.id.input).setText("Mine")
        add.findViewById<View>(R.id.btn_dialog_positive).performClick()
        idle()
        assertEquals(listOf(true, true), activity.pages.map { it.watermarkAdded })
        // The toggle shows as checked while a watermark is on.
        assertTrue(activity.binding.tvEditCaptureWatermark.isChecked)

        // A second press on the checked toggle opens a confirm with no input, so only its positive
        // button is pressed.
        activity.click(R.id.tv_edit_capture_watermark)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_positive).performClick()
        idle()
        assertFalse(activity.pages[0].watermarkAdded!!)
        // Removal also resets the button label to the add-watermark text.
        assertEquals(activity.getString(R.string.module_add_watermark), activity.binding.tvEditCaptureWatermark.text)
    }

    @Test
    fun backOnANewScanRetakesAndACancelledCaptureDropsThePages() {
        val activity = open("a", scenario = ScenarioType.ID)
        // For a new ID-scenario session, back does not just close the screen; it starts
        // CaptureActivity for a result to retake the page.
        activity.onBackPressed()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, capture.intent.component!!.className)
        // Pins the exact request code the screen sends with the retake.
        assertEquals(276, capture.requestCode)

        // Cancelling the retake must finish the editor, dropping the pages instead of returning to
        // them.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appendedPagesFromTheCameraJoinTheSession() {
        val activity = open("a")
        // Append also opens the camera for a result; the returned intent names a second session
        // whose pages are added after the current ones.
        activity.click(R.id.tv_edit_capture_append)
        val capture = shadowOf(activity).nextStartedActivityForResult
        val added = SessionStorage.generateSessionId()
        SessionStorage.saveSession(app, added, listOf(page("n", ScenarioType.DOCUMENT)))
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra(sessionKey, added))
        idle()
        // The new page n follows a, and the pager moves to it at index 1.
        assertEquals(listOf("a", "n"), saved().map { it.id })
        assertEquals(1, activity.viewPager.currentItem)
    }

    @Test
    fun finishingANewScanGoesToSaveDocument() {
        val activity = open("a", "b")
        // The navigation bar's end view ends editing; for a new scan it opens SaveDocumentActivity
        // and closes the editor.
        activity.findViewById<NavigationView>(R.id.navigation_view).endView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SaveDocumentActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
    @Test
    fun sharePageOffersACopyOfTheRenderedPage() {
        val activity = open("a")
        // Writes a JPEG where page storage keeps the rendered document image, since sharing reads
        // that file and not the source PNG.
        val rendered = activity.pageStorage.getDocumentImage("a")
        FileOutputStream(rendered).use {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        activity.click(R.id.sharePage)
        val dialog = ShadowDialog.getLatestDialog()
        // Chooses the current page, then JPG; the JPG press starts the copy.
        dialog.findViewById<View>(R.id.currentPage).performClick()
        dialog.findViewById<View>(R.id.jpg).performClick()
        var chooser: Intent? = null
        // Up to 300 rounds of idling, each checking for a started chooser, because the copy is
        // posted back only after the worker thread finishes.
        for (i in 0 until 300) { // the copy is made off the main thread
            idle()
            chooser = shadowOf(activity).nextStartedActivity ?: continue
            break
        }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // the shared copy is offered through the FileProvider and holds the rendered page
        assertEquals(app.packageName + ".fileprovider", uri.authority)
        // Byte-for-byte equal to the rendered file, so the shared copy is the file itself with no
        // re-encoding.
        assertEquals(rendered.readBytes().toList(), app.contentResolver.openInputStream(uri)!!.readBytes().toList())
    }
}
