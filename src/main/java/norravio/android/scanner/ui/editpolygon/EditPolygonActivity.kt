/*
 * Lets the user adjust the four corner points of one scanned page's crop polygon over that page's
 * original image, and returns the result through session storage. A caller builds the launch
 * intent with makeIntent, which stores the page under a new session id and passes that id plus a
 * mode value. onCreate reloads the page into the view model and loads the original preview into
 * cropPreview with Glide. After the next layout it hands the view to the view model, whose corners
 * LiveData drives the on-screen points. Confirming writes the normalized polygon back under the
 * same session id; cancelling or going back in retake mode deletes the page instead.
 */
package norravio.android.scanner.ui.editpolygon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.doOnNextLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.gallero.sdk.GalleroSDK
import norravio.android.scanner.R
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.databinding.ActivityEditPolygonBinding
import norravio.android.scanner.event.EditType
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.capture.SessionStorage
import norravio.android.scanner.ui.dialog.RemoveWatermarkDialog
import norravio.android.scanner.ui.main.CaptureEvent
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.ShareUtils
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.NavigationView

private val tag = ShareUtils.decodeString("")

class EditPolygonActivity : BaseActivity() {
    internal lateinit var binding: ActivityEditPolygonBinding
    private val viewModel by viewModels<EditPolygonViewModel>()
    // The intent value read in onCreate replaces this initial value, falling back to TYPE_CANCEL
    // when the extra is absent.
    private var type = TYPE_RETAKE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPolygonBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding.root.applySystemInsets(applyLeft = true, applyRight = true)
        binding.navigationView.applySystemInsets(applyTop = true)
        binding.actions.applySystemInsets(applyBottom = true)

        // The `!!` throws if the extra is missing, so the activity must be started with an intent
        // like the one makeIntent builds.
        val sessionId = intent.getStringExtra(UserInfoInternal.J(""))!!
        val pages = SessionStorage.loadSession(this, sessionId)
        // Throws IllegalStateException unless the session holds exactly one page, so the other
        // handlers can safely use first() and `!!` on editedPage.
        check(pages.size == 1) { GuideHelper.decodeString("") + pages.size }

        viewModel.editedPage.value = pages.first()

        type = intent.getIntExtra(UserInfoInternal.J(""), TYPE_CANCEL)
        // Any mode other than the two companion constants stops the activity here.
        check(type == TYPE_CANCEL || type == TYPE_RETAKE) { GuideHelper.decodeString("") }
        if (type == TYPE_CANCEL) {
            binding.navigationView.setStartText(getString(R.string.module_edit_polygon_cancel))
        } else {
            binding.navigationView.setStartText(getString(R.string.module_edit_polygon_retake))
        }

        binding.navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
            override fun onStartClicked(view: View) {
                if (type == TYPE_RETAKE) {
                    // No result is set on this path, so the caller gets Activity.RESULT_CANCELED.
                    DocumentService.deletePage(viewModel.editedPage.value!!)
                }
                finish()
            }

            override fun onEndClicked(view: View) {
                Log.d(RemoveWatermarkDialog.decode(""), StringBuilder().insert(0, EditType.decode(""))
                    .append(binding.cropPreview.measuredWidth).append(EditType.decode(""))
                    .append(binding.cropPreview.measuredHeight).append(')').toString())
                Log.d(EditType.decode(""), RemoveWatermarkDialog.decode("") + viewModel.corners.value)
                // A pair holding the displayed bitmap's width and height, used to scale view
                // points into the 0..1 range.
                val coordinates =
                    binding.cropPreview.bitmap.run { width.toFloat() to  height.toFloat()}

                val cropPoints = binding.cropPreview.cropPoints
                // apply changes the view model's page object itself and returns that same page.
                val page = viewModel.editedPage.value!!.apply {
                    // Each point is divided by the bitmap size; on a 1000x600 bitmap, a crop point
                    // at (500, 300) is stored as (0.5, 0.5). Only indices 0 to 3 are read.
                    setPolygon(arrayOf(
                        PointF(cropPoints[0].x / coordinates.first, cropPoints[0].y / coordinates.second),
                        PointF(cropPoints[1].x / coordinates.first, cropPoints[1].y / coordinates.second),
                        PointF(cropPoints[2].x / coordinates.first, cropPoints[2].y / coordinates.second),
                        PointF(cropPoints[3].x / coordinates.first, cropPoints[3].y / coordinates.second)
                    ).toList())
                }

                Log.d( RemoveWatermarkDialog.decode(""),
                    EditType.decode("") + page.polygon)
                // Saving under the same session id replaces the stored page, so the caller can
                // reload the updated polygon using the returned id.
                SessionStorage.saveSession(
                    this@EditPolygonActivity,
                    sessionId,
                    listOf(page)
                )
                val intent = Intent()
                    .putExtra(RemoveWatermarkDialog.decode(""), sessionId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // The view model gets this same preview reference later in onViewCreated, so the view and
        // the view model work on one image.
        val origin = GalleroSDK(this).sdkComponent
            .providePageStorage()
            .getOriginalImagePreview(viewModel.editedPage.value!!.id)
        Glide.with(this)
            .asBitmap()
            .load(origin)
            .addListener(object : RequestListener<Bitmap> {
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // Waiting for the next layout means cropPreview has its final size and bitmap
                    // before the view model starts placing corners.
                    binding.cropPreview.doOnNextLayout {
                            view ->
                            Log.d(CaptureEvent.decodeString(""), StringBuilder().insert(0, DocumentByDateDescComparator.decodeString(""))
                                .append(resource.width).append(CaptureEvent.decodeString(""))
                                .append(resource.height).append(DocumentByDateDescComparator.decodeString(""))
                                .append(view.width).append(CaptureEvent.decodeString(""))
                                .append(view.height).append(')').toString())
                            viewModel.onViewCreated(binding.cropPreview, origin)
                    }
                    // Returning false lets Glide go on to put the bitmap into cropPreview.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    // Returning false leaves the failure to Glide's default handling, so
                    // onViewCreated is never called and the corners are not set up.
                    return false
                }

            })
            .into(binding.cropPreview)

        binding.btnEditPolygonSelectAll.setOnClickListener {
            viewModel.fill()
        }

        binding.btnEditPolygonDetectDocument.setOnClickListener {
            viewModel.analyze()
        }

        // Every corners update creates a new CropPointsUpdater that pushes the points into the
        // crop view. This covers changes from the select-all and detect buttons.
        viewModel.corners.observe(this) { CropPointsUpdater(this).updateCropPoints(it) }
    }

    // super finishes the activity first; in retake mode the page is then deleted, the same as the
    // start button does.
    override fun onBackPressed() {
        super.onBackPressed()
        if (type == TYPE_RETAKE) {
            DocumentService.deletePage(viewModel.editedPage.value!!)
        }
    }

    companion object {
        const val TYPE_RETAKE = 477
        const val TYPE_CANCEL = 123
        private val sessionIdKey = GuideHelper.decodeString("")

        @JvmStatic
        fun makeIntent(context: Context, editedPage: DSPage, type: Int): Intent {
            // The page is stored under a fresh session id, so only that id string travels in the
            // intent.
            val sessionId = SessionStorage.generateSessionId()
            SessionStorage.saveSession(context, sessionId, listOf(editedPage))
            return Intent(context, EditPolygonActivity::class.java)
                .putExtra(RemoveWatermarkDialog.decode(""), sessionId)
                .putExtra(RemoveWatermarkDialog.decode(""), type)
        }
    }
}
