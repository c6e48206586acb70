/*
 * Runs the camera capture screen: CaptureViewModel drives a live viewfinder, a scenario tab strip
 * with a certificate sub-menu chooses the scanning scenario, and captured or imported pages are
 * handed to EditCapturesActivity or returned as a session id. The view model's LiveData feeds the
 * UI: corners, the capture animation frames, flash state and the page list, whose every change
 * runs handleResult. handleResult decides whether to continue capturing or pass the pages to
 * onPagesPrepared. scenarioType, pageLimit, cameraEnabled and captureInProgress are the mutable
 * state shared by the listeners. onCreate wires everything, and a 500 ms delayed block applies the
 * launch scenario. The camera is bound in onResume and released in onPause, and the EventBus
 * subscription for dialog answers lives from onStart to onStop.
 */
package norravio.android.scanner.ui.capture

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMarginsRelative
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import net.kuama.documentscanner.extensions.dp
import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.databinding.ActivityCaptureBinding
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.dialog.AlertDialog
import norravio.android.scanner.ui.editcapture.EditCapturesActivity
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.ui.newbieguide.ScanGuideDialogFragment
import norravio.android.scanner.ui.photopicker.MyPhotoPickerActivity
import norravio.android.scanner.util.EasyPermissionsHelper
import norravio.android.scanner.util.IntentUtils
import norravio.android.scanner.util.L
import norravio.android.scanner.util.PageFactoryHelper
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.CameraButton
import norravio.android.scanner.widget.CenterTabLayout
import norravio.android.sdk.ui.common.ProgressDialogFragment
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.util.JsonWrapper
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.UiUtils
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so that EasyPermissions reports the camera permission outcome to
 * onPermissionsGranted and onPermissionsDenied.
 */
class CaptureActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private lateinit var binding: ActivityCaptureBinding
    /**
     * Activity-scoped view model; it owns the camera session, the page list and the busy and flash
     * state observed below.
     */
    private val viewModel by viewModels<CaptureViewModel>()
    private lateinit var cameraButton: CameraButton
    private var previewPoints: List<PointF>? = null
    private lateinit var flashToggle: ImageView

    /**
     * Throws if the pages LiveData has no value yet. The returned ArrayList is the view model's
     * own list: onActivityResult clears it in place, and onPagesPrepared receives it directly.
     */
    private fun getPageList() = viewModel.pages.value!!

    /**
     * Used only by importPhotos, which calls it on the computation scheduler to turn picked image
     * paths into pages.
     */
    lateinit var pageFactoryHelper: PageFactoryHelper

    /**
     * Supplies the computation and UI schedulers for importPhotos; validateLaunchAndLoad uses the
     * RxJava schedulers directly instead.
     */
    private lateinit var scheduler: BaseSchedulerProvider

    // 是否由拍照按钮触发了拍照
    private var captureInProgress = false

    /**
     * Read from a boolean intent extra in onCreate before setupScenarios runs. It locks the
     * scenario tabs, and it makes the drawing scenario finish after handing off pages instead of
     * waiting for the editor's result.
     */
    private var startedByOther: Boolean = false


    /**
     * Cleared once picked photos start importing, so that onResume and onPause stop binding and
     * releasing the camera. The import error path sets it back to true.
     */
    private var cameraEnabled = true

    /**
     * Holds the photo import subscription so that onDestroy can cancel work still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * Zero means no page limit. A positive value makes handleResult hand pages off once that many
     * exist, and it is passed to the photo picker as its maximum.
     */
    private var pageLimit = 0
    /**
     * Posted one second after the first shot as a fallback that re-enables the side actions. The
     * isDestroyed check keeps it from touching views after the activity is torn down.
     */
    private var enableActionsRunnable = Runnable {
        if (isDestroyed) return@Runnable
        try {
            onCaptureAnimationEnd()
            setActionsEnabled(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Ignores the theme argument and always passes true, so this screen keeps the same system bar
     * styling in any theme.
     */
    override fun setupSystemBars(isDarkTheme: Boolean) {
        super.setupSystemBars(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.applySystemInsets(applyLeft = true, applyRight = true)
        binding.actions.applySystemInsets(applyBottom = true)

        // Keeps the flash toggle row below the status bar: its top margin becomes the system bar
        // top inset plus 16 dp, recomputed on every insets pass. The insets are returned
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsetsCompat ->
            val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
            (binding.ivCaptureFlashToggle.parent as View).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                updateMarginsRelative(top = insets.top + 16.dp)
            }
            windowInsetsCompat
        }
        scheduler = Injection.provideSchedulerProvider()
        pageFactoryHelper = PageFactoryHelper()

        flashToggle = findViewById<ImageView>(R.id.iv_capture_flash_toggle)!!

        cameraButton = findViewById(R.id.btn_camera)
        flashToggle.setOnClickListener {
            viewModel.onFlashToggle()
        }
        // Both callbacks start a capture and disable the side actions; handleResult or the
        // fallback runnable enables them again.
        cameraButton.setCameraButtonClickListener(object : CameraButton.CameraButtonClickListener {
            override fun onClick() {
                // While the view model reports busy, a tap only shows a hint and takes no picture.
                if (viewModel.isBusy.value == true) {
                    showCaptureHint(R.string.module_capture_hint_create_page)
                    return
                }
                // The fallback re-enable is scheduled only for the first page; after that,
                // re-enabling waits for handleResult.
                if (getPageList().isEmpty()) {
                    cameraButton.postDelayed(enableActionsRunnable, 1000L)
                }
                // Must be set before onTakePicture, because the captureAnimStart observer skips
                // the animation while this flag is false.
                captureInProgress = true
                viewModel.onTakePicture()
                setActionsEnabled(false)

            }

            override fun onProgressStart() {}

            // Unlike onClick, this path has no busy check and no fallback runnable, and it also
            // clears previewPoints.
            override fun onProgressFinish() {
                previewPoints = null
                captureInProgress = true
                viewModel.onTakePicture()
                setActionsEnabled(false)
            }
        })
        
        findViewById<ImageButton>(R.id.photoPicker).setOnClickListener {
            openPhotoPicker()
        }

        findViewById<ImageButton>(R.id.closeCapture).setOnClickListener {
            onBackPressed()
        }
        // Tapping either the counter or the thumbnail hands off every page captured so far.
        findViewById<TextView>(R.id.multiPageNum).setOnClickListener {
            onPagesPrepared(getPageList())
        }
        findViewById<ImageView>(R.id.multiPage).setOnClickListener {
            onPagesPrepared(getPageList())
        }

        // Starts from the view model's stored auto-snap state, or false if it has none.
        binding.autoSnap.isChecked = viewModel.autoSnapEnabled.value ?: false
        binding.autoSnap.setOnCheckedChangeListener { _, b -> setAutoSnap(b) }

        // Read before setupScenarios, which checks this flag at its end.
        startedByOther = intent.getBooleanExtra(BackPressedEvent.decode(""), false)
        setupScenarios()

        // The permission request or guide is shown whatever validation returns; only the error
        // flag closes the activity. The first callback argument is ignored here.
        validateLaunchAndLoad { _, hasErrorOccurredDuringValidation ->
            // 不管如何都先弹窗要求授权，但如果流程有问题直接 finish
            checkCameraPermissionAndShowGuide()
            if (hasErrorOccurredDuringValidation) {
                finish()
                return@validateLaunchAndLoad
            }
        }


        viewModel.corners.observe(this, Observer {
            binding.polygonView.updatePolygon(it)
        })
        // Bitmaps that arrive while captureInProgress is false are ignored and get no
        // fly-to-thumbnail animation.
        viewModel.captureAnimStart.observe(this, Observer {
            if (!captureInProgress) {
                return@Observer
            }
            playCaptureAnimation(it)
        })
        viewModel.captureAnimEnd.observe(this, Observer {
            showCapturedThumbnail(it)
        })
        // True shows the flash_off icon; false or null shows flash_on.
        viewModel.flashStatus.observe(this, Observer {
            flashToggle.setImageResource(
                when (it) {
                    true -> R.drawable.flash_off
                    else -> R.drawable.flash_on
                }
            )
        })
        // Every change to the page list reruns handleResult, which either keeps capturing or hands
        // the pages off.
        viewModel.pages.observe(this, Observer {
            handleResult()
        })

    }

    /**
     * Every assignment is forwarded to the view model, including those from tab callbacks and
     * certificate buttons. Without a launch extra the scenario is DOCUMENT.
     */
    private var scenarioType = ScenarioType.DOCUMENT
        set(value) {
            field = value
            viewModel.setScenarioType(value)
        }

    /**
     * Builds the scenario pager and tabs, wires the certificate sub-buttons, and after 500 ms
     * selects the tab and sub-button for the current scenario. A launch in SUMMON gets a single
     * tab; every other launch gets four.
     */
    private fun setupScenarios() {
        // An optional serializable extra overrides the default scenario. A missing extra, or one
        // of another type, leaves scenarioType unchanged.
        val scenarioTypeStart = intent.getSerializableExtra(GuideHelper.decodeText("")) as? ScenarioType
        scenarioTypeStart?.let { scenarioType = it }
        // The list order fixes tab positions: scenarios[tab.position] maps position 2 of the
        // four-tab list to CREDENTIAL.
        val scenarios = if (scenarioType == ScenarioType.SUMMON) {
            listOf(ScenarioType.SUMMON)
        } else {
            listOf(
                ScenarioType.BLACK_BOARD,
                ScenarioType.DOCUMENT,
                ScenarioType.CREDENTIAL,
                ScenarioType.BUSINESS_CARD
            )
        }

        val scenarioPager = findViewById<ViewPager>(R.id.scenarioPager)
        scenarioPager.adapter = ScenarioPagerAdapter(this, scenarios)


        findViewById<CenterTabLayout>(R.id.scenarioTab)
            .setupWithViewPager(findViewById(R.id.scenarioPager))
        findViewById<CenterTabLayout>(R.id.scenarioTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // If a certificate subtype is already active, the group is shown without clicking
                // identity, so the chosen subtype and scenarioType are kept.
                if (isCertificateScenario()) {
                    setCertificateMode(true, false)
                } else {
                    // Otherwise the tab's own scenario is adopted, and the credential tab opens
                    // the certificate group with identity preselected.
                    scenarioType = scenarios[tab.position]
                    if (scenarioType == ScenarioType.CREDENTIAL) {
                        setCertificateMode(true)
                    } else {
                        setCertificateMode(false)
                    }
                    setSingleScan(
                        scenarioType == ScenarioType.DRAWING || scenarioType == ScenarioType.SUMMON
                    )
                }
                // pageLimit follows whichever scenario is now current, including a kept
                // certificate subtype.
                pageLimit = scenarioType.limit
                showScenarioHint()
            }

            // Leaving the credential tab hides the certificate UI and resets scenarioType to
            // CREDENTIAL. isCertificateScenario is then false, so the next onTabSelected takes the
            // else branch and adopts that tab's scenario.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null && scenarios[tab.position] == ScenarioType.CREDENTIAL) {
                    setCertificateMode(false)
                    scenarioType = ScenarioType.CREDENTIAL
                }
            }

            // Reapplies the scenario and shows the hint but, unlike onTabSelected, leaves
            // pageLimit unchanged. On the credential tab it clicks identity again.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab ?: return
                scenarioType = scenarios[tab.position]
                if (scenarioType == ScenarioType.CREDENTIAL) {
                    setCertificateMode(true)
                }
                setSingleScan(
                    scenarioType == ScenarioType.DRAWING || scenarioType == ScenarioType.SUMMON
                )
                showScenarioHint()
            }
        })

        // Fades the frame in after a 300 ms delay. The early return keeps an already visible frame
        // from restarting its fade.
        fun setFrameVisible(visible: Boolean) {
            if (visible) {
                if (findViewById<ImageView>(R.id.frame).visibility == View.VISIBLE) return
                findViewById<ImageView>(R.id.frame).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.frame).alpha = 0f
                findViewById<ImageView>(R.id.frame).animate().setStartDelay(300).alpha(1f).start()
            } else {
                findViewById<ImageView>(R.id.frame).visibility = View.GONE
            }
        }
        // Each certificate button follows the same pattern: select it alone in the group, then set
        // the frame, scenario and page limit. Only identity shows the frame. A button that is
        // already selected still passes the isSelected check and reapplies its values.
        findViewById<TextView>(R.id.degree).setOnClickListener {
            selectOnly(it, findViewById<LinearLayout>(R.id.certificateGroup))
            if (it.isSelected) {
                setFrameVisible(false)
                scenarioType = ScenarioType.DEGREE
                pageLimit = scenarioType.limit
            }
        }
        findViewById<TextView>(R.id.passport).setOnClickListener {
            selectOnly(it, findViewById<LinearLayout>(R.id.certificateGroup))
            if (it.isSelected) {
                setFrameVisible(false)
                scenarioType = ScenarioType.PASSPORT
                pageLimit = scenarioType.limit
            }
        }
        findViewById<TextView>(R.id.identity).setOnClickListener {
            selectOnly(it, findViewById<LinearLayout>(R.id.certificateGroup))
            if (it.isSelected) {
                setFrameVisible(true)
                scenarioType = ScenarioType.ID
                pageLimit = scenarioType.limit
            }
        }
        findViewById<TextView>(R.id.household).setOnClickListener {
            selectOnly(it, findViewById<LinearLayout>(R.id.certificateGroup))
            if (it.isSelected) {
                setFrameVisible(false)
                scenarioType = ScenarioType.HOUSEHOLD
                pageLimit = scenarioType.limit
            }
        }
        findViewById<TextView>(R.id.enterprise).setOnClickListener {
            selectOnly(it, findViewById<LinearLayout>(R.id.certificateGroup))
            if (it.isSelected) {
                setFrameVisible(false)
                scenarioType = ScenarioType.ENTERPRISE
                pageLimit = scenarioType.limit
            }
        }
        
        // Runs 500 ms after setup and selects the tab for the current scenario, using CREDENTIAL
        // for any certificate subtype. A scenario missing from the list, such as DRAWING, gives
        // index -1, getTabAt returns null, and no tab is selected.
        findViewById<CenterTabLayout>(R.id.scenarioTab).postDelayed({
            findViewById<CenterTabLayout>(R.id.scenarioTab)
                .getTabAt(
                    scenarios.indexOf(
                        if (isCertificateScenario()) ScenarioType.CREDENTIAL else scenarioType
                    )
                )
                ?.select()

            // Clicks the matching certificate button so that its listener sets the frame, scenario
            // and limit for a certificate launch.
            clickCurrentScenario()

            // The tab strip is locked either way. The certificate buttons are never disabled by
            // this call, because locked is false exactly when isCertificateScenario is true.
            if (intent.getBooleanExtra(BackPressedEvent.decode(""), false)) {
                setScenarioTabsLocked(!isCertificateScenario())
            }
            // Runs last in the block, so an int extra overrides whatever limit the selection
            // callbacks set. Without the extra, the current scenario's limit is used.
            pageLimit =  intent.getIntExtra(GuideHelper.decodeText(""), scenarioType.limit)
        }, 500)
        // Locks the tab strip at once for external launches, before the delayed block runs.
        if (startedByOther) {
            setScenarioTabsLocked()
        }
    }

    /**
     * Triggers the matching certificate button's click listener; non-certificate scenarios do
     * nothing.
     */
    private fun clickCurrentScenario() {
        when (scenarioType) {
            ScenarioType.ENTERPRISE -> findViewById<TextView>(R.id.enterprise).performClick()
            ScenarioType.HOUSEHOLD -> findViewById<TextView>(R.id.household).performClick()
            ScenarioType.PASSPORT -> findViewById<TextView>(R.id.passport).performClick()
            ScenarioType.DEGREE -> findViewById<TextView>(R.id.degree).performClick()
            ScenarioType.ID -> findViewById<TextView>(R.id.identity).performClick()
            else -> {}
        }
    }

    /**
     * Returns early for an already selected child, so the group is left untouched. Otherwise it
     * clears every sibling and then selects the child.
     */
    private fun selectOnly(child: View, group: ViewGroup) {
        if (child.isSelected) return
        group.children.forEach {
            it.isSelected = false
        }
        child.isSelected = true
    }

    /**
     * Enabling with chooseIdMode clicks identity, which makes ID the scenario. Disabling resets
     * pageLimit to 0 and restarts the three-second hide timer. The polygon overlay is hidden while
     * certificate mode is on.
     */
    fun setCertificateMode(enabled: Boolean, chooseIdMode: Boolean = true) {
        if (enabled) {
            if (chooseIdMode) {
                findViewById<TextView>(R.id.identity).performClick()
            }
            findViewById<ImageView>(R.id.frame).visibility = View.VISIBLE
        } else {
            pageLimit = 0
            findViewById<ImageView>(R.id.frame).visibility = View.GONE
            resetCertificateHideTimer()
        }
        binding.polygonView.visibility = if (enabled) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.certificateGroup).isVisible = enabled
    }

    private val hideCertificateRunnable = Runnable {
        findViewById<LinearLayout>(R.id.certificateGroup).isVisible = false
    }

    private fun resetCertificateHideTimer() {
        val certificateGroup = findViewById<LinearLayout>(R.id.certificateGroup)
        // Removing the pending callback first makes repeated calls restart the three-second
        // countdown instead of stacking hides.
        certificateGroup.removeCallbacks(hideCertificateRunnable)
        certificateGroup.postDelayed(hideCertificateRunnable, 3000)
    }

    /**
     * Shows the scenario hint for 1.5 s and hides any capture hint. DRAWING uses its own string;
     * every other scenario fills its scene name into a shared template.
     */
    fun showScenarioHint() {
        val str = if (scenarioType == ScenarioType.DRAWING) {
            getString(R.string.scenario_hint_drawing_mode)
        } else {
            getString(R.string.scenario_hint, getString(scenarioType.sceneRes))
        }
        // Cancels the pending hide of a visible hint, so the new text gets a full 1.5 s.
        if (findViewById<TextView>(R.id.scenarioHint).isVisible) {
            findViewById<TextView>(R.id.scenarioHint).removeCallbacks(hideScenarioHintRunnable)
        }
        findViewById<TextView>(R.id.captureHint).isVisible = false
        findViewById<TextView>(R.id.scenarioHint).text = str
        findViewById<TextView>(R.id.scenarioHint).isVisible = true
        findViewById<TextView>(R.id.scenarioHint).postDelayed(hideScenarioHintRunnable, 1500)
    }

    private val hideScenarioHintRunnable = Runnable {
        findViewById<TextView>(R.id.scenarioHint).isVisible = false
    }

    /**
     * Does nothing while the newbie guide is incomplete. When the int extra equals 276, a dialog
     * with DIALOG_ID opens, and its answer arrives later through EventBus in onOKCancelMsg.
     */
    override fun onBackPressed() {
        if (GuideManager.guideNotCompleted()) return
        if (intent.getIntExtra(BackPressedEvent.decode(""), 0) == 276) {
            OKCancelDialogFragment.newInstance(
                    getString(R.string.warning),
                getString(R.string.finish_edit_again_hint),
                getString(R.string.common_continue_editing),
                getString(R.string.common_cancel),
                getString(R.string.give_up),
                1, DIALOG_ID, null
            ).show(supportFragmentManager, GuideHelper.decodeText(""))
            return
        }

        // Asks for confirmation before discarding captured pages, except in SUMMON, where back
        // closes at once.
        if (getPageList().isNotEmpty() && scenarioType != ScenarioType.SUMMON) {
            showDropDialog()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * 取消时提示放弃扫描
     */
    private fun showDropDialog() {
        // The neutral button finishes without setting a result; the negative button only closes
        // the dialog.
        AlertDialog.Builder(this).setTitle(R.string.drop_hint)
            .setMessage(R.string.drop_card_hint).setNeutralButton(R.string.drop) { _: DialogInterface, _: Int ->
                finish()
            }
            .setNegativeButton(R.string.common_cancel, null).show()
    }

    /**
     * The positive button keeps scanning by dismissing the dialog; the negative button finishes
     * the activity.
     */
    fun showPathNotFoundDialog() {
        AlertDialog.Builder(this).setTitle(R.string.common_path_not_found)
            .setMessage(R.string.common_path_not_found_desc).setPositiveButton(
                R.string.common_continue_scan
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(
                R.string.module_edit_dialog_negative
            ) { _, _ ->
                finish()
            }.show()
    }

    /**
     * Rebinds the camera to the viewfinder on every resume unless photos are being imported. In
     * SUMMON the picker button is enabled again after an earlier setActionsEnabled(false).
     */
    override fun onResume() {
        super.onResume()
        if (cameraEnabled) {
            viewModel.onViewCreated(this, binding.viewFinder)
            if (scenarioType == ScenarioType.SUMMON) {
                findViewById<ImageButton>(R.id.photoPicker).isEnabled = true
            }
        }
    }

    /**
     * With permission already granted, the guide is shown at once. Otherwise the request's outcome
     * arrives in onPermissionsGranted or onPermissionsDenied.
     */
    fun checkCameraPermissionAndShowGuide() {
        if (EasyPermissions.hasPermissions(this, *EasyPermissionsHelper.REQUEST_PERMISSIONS)) {
            ScanGuideDialogFragment.safeShow(supportFragmentManager)
        } else {
            EasyPermissionsHelper.requestCameraPermissions(this)
        }
    }

    /**
     * Reports one of three outcomes through the callback. A failed launch-by-other check gives
     * (true, false), and a failed account check gives (false, false). Otherwise the stored path is
     * verified asynchronously and the callback gets (false, !result).
     */
    private fun validateLaunchAndLoad(callback: (launchedDirectly: Boolean, hasErrors: Boolean) -> Unit) {
        if (!IntentUtils.validateLaunchByOther(this)) {
            callback(true, false)
            return
        }

        if (!IntentUtils.validateAccountWhenLaunchedByOther(this)) {
            callback(false, false)
            return
        }

        // The stored path is JSON. A parse failure or a null result from fromJson throws here and
        // is caught below as (false, true).
        val pathJson = UserInfoRepository.getInstance(NorravioUtils.getApp()).filePath
        try {
            ProgressDialogFragment.showProgressDialog(supportFragmentManager)
            val path = JsonWrapper.fromJson(pathJson, NorravioPath::class.java)!!
            Injection.provideNorravioRepository(this)
                .verifyDirectory(path.sandboxId, path.magicId, path.subPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The progress dialog is dismissed before the callback; a false verification
                    // result becomes hasErrors = true, which makes onCreate finish.
                    ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
                    callback(false, !it!!)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(false, true)
        }
    }

    /**
     * Releases the camera before super.onPause. It also dismisses any progress dialog so that none
     * stays over the paused screen.
     */
    override fun onPause() {
        if (cameraEnabled) {
            viewModel.onDestroyView()
        }
        super.onPause()
        ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
    }

    /**
     * Once any page exists the scenario tabs are locked. DRAWING and SUMMON hand off only the
     * newest page. Other scenarios hand off every page when the limit is reached: with pageLimit
     * 2, a second page triggers onPagesPrepared, while one page only updates the counter to 1. A
     * pageLimit of 0 never triggers a hand-off.
     */
    fun handleResult() {
        val pageList = getPageList()
        if (pageList.isNotEmpty()) {
            setScenarioTabsLocked()
        }
        if (scenarioType == ScenarioType.DRAWING || scenarioType == ScenarioType.SUMMON) {
            pageList.lastOrNull()?.apply {
                onPagesPrepared(arrayListOf(this))
            }
        }else if (pageLimit > 0 && pageList.size >= pageLimit) {
            onPagesPrepared(pageList)
        } else {
            // 结束动画，此时可连续拍照
            setActionsEnabled(true)
            updatePageCounter(pageList.size)
        }


    }

    /**
     * Forwards the switch state to the view model.
     */
    private fun setAutoSnap(enabled: Boolean) {
        viewModel.autoSnap(enabled)
    }

    private val hideCaptureHintRunnable = Runnable {
        findViewById<TextView>(R.id.captureHint).isVisible = false
    }

    /**
     * Suppressed while the scenario hint is showing or in the ID scenario. Otherwise it shows the
     * text and restarts a 500 ms hide timer.
     */
    private fun showCaptureHint(stringId: Int) {
        if (findViewById<TextView>(R.id.scenarioHint).isVisible) {
            findViewById<TextView>(R.id.captureHint).isVisible = false
            return
        }
        if (isIdScenario()) {
            findViewById<TextView>(R.id.captureHint).isVisible = false
            return
        }
        findViewById<TextView>(R.id.captureHint).removeCallbacks(hideCaptureHintRunnable)
        findViewById<TextView>(R.id.captureHint).postDelayed(hideCaptureHintRunnable, 500)
        findViewById<TextView>(R.id.captureHint).isVisible = true
        findViewById<TextView>(R.id.captureHint).setText(stringId)
    }

    private fun isIdScenario() = scenarioType == ScenarioType.ID

    /**
     * True for the five certificate subtypes; CREDENTIAL itself, the tab that groups them, is not
     * included.
     */
    private fun isCertificateScenario() =
        scenarioType == ScenarioType.ID
                || scenarioType == ScenarioType.ENTERPRISE
                || scenarioType == ScenarioType.DEGREE
                || scenarioType == ScenarioType.HOUSEHOLD
                || scenarioType == ScenarioType.PASSPORT

    lateinit var start: Date

    /**
     * Toggles only the picker, counter and thumbnail; the camera button is left enabled.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        findViewById<ImageButton>(R.id.photoPicker).isEnabled = enabled
        findViewById<TextView>(R.id.multiPageNum).isEnabled = enabled
        findViewById<ImageView>(R.id.multiPage).isEnabled = enabled
    }

    fun onCaptureAnimationEnd() {
    }

    /**
     * EasyPermissions needs the raw result so it can call back this class's PermissionCallbacks
     * methods.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // 权限申请成功，显示新手引导
        ScanGuideDialogFragment.safeShow(supportFragmentManager)
    }

    /**
     * On a first scan the guide still appears after a denial; otherwise a camera-denied dialog is
     * shown.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (GuideManager.guideNotCompleted()) {
            // 用户第一次扫描，被拒绝权限后依然显示引导
            ScanGuideDialogFragment.safeShow(supportFragmentManager)
        } else {
            EasyPermissionsHelper.showCameraDeniedDialog(this)
        }
    }

    /**
     * Result codes 16 and 18 are checked before the request code, so they apply to any launched
     * activity. 16 is passed on as this activity's result, which then finishes. 18 clears the page
     * list in place and resets the counter without notifying the pages observer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 16) {
            setResult(resultCode)
            finish()
            return
        }
        if (resultCode == 18) {
            getPageList().clear()
            updatePageCounter(0)
            return
        }

        // Request 277 is the photo picker started by openPhotoPicker. Any non-empty selection
        // disables the camera and imports the photos; SUMMON keeps only the first path.
        if (requestCode == 277) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                val paths = data.getStringArrayListExtra(BackPressedEvent.decode(""))
                if (paths?.isNotEmpty() == true) {
                    cameraEnabled = false
                    // a summons is one picture
                    importPhotos(if (scenarioType == ScenarioType.SUMMON) listOf(paths[0]) else paths)
                }
            }
        }
    }

    /**
     * Delivered on the main thread only while registered between onStart and onStop. Messages for
     * other dialog ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(okCancelMsg: OKCancelDialogFragment.OKCancelMsg) {
        if (okCancelMsg.dialogId != DIALOG_ID) {
            return
        }
        // Neutral cancels and closes, and positive hands off the current pages. Any other button
        // leaves the screen as it is.
        when (okCancelMsg.which) {
            DialogInterface.BUTTON_NEUTRAL -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }

            DialogInterface.BUTTON_POSITIVE -> {
                onPagesPrepared(getPageList())
                return
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the subscriptions paired across
        // visibility changes.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Cancels an import still in flight before the activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Loads the captured bitmap into transitionImage. Once it is drawn, the image shrinks to 0.8
     * over 300 ms and then, after 150 ms, slides and scales toward the thumbnail container over
     * 600 ms. At the end it is put back at its start position and scale and hidden.
     */
    private fun playCaptureAnimation(result: Bitmap) {
        if (isDestroyed) return
        // The start position is taken before loading, so the final end action can restore the
        // image there.
        val x = findViewById<ImageView>(R.id.transitionImage).x
        val y = findViewById<ImageView>(R.id.transitionImage).y
        Glide.with(this)
            .load(result)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide handle the failure as usual, and no animation runs.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ImageView>(R.id.transitionImage).isVisible = true
                    findViewById<ImageView>(R.id.transitionImage).animate()
                        .scaleX(0.8f)
                        .scaleY(0.8f)
                        .setDuration(300)
                        .withEndAction {
                            // The center of multiPageLayout in its parent's coordinates.
                            val point = floatArrayOf(
                                findViewById<FrameLayout>(R.id.multiPageLayout).x + findViewById<FrameLayout>(
                                    R.id.multiPageLayout
                                ).width / 2,
                                findViewById<FrameLayout>(R.id.multiPageLayout).y + findViewById<FrameLayout>(
                                    R.id.multiPageLayout
                                ).height / 2
                            )
                            // Final scale is the container size over the image size: a 120 px
                            // container and a 1080 px image give about 0.111.
                            val scanScaleX =
                                findViewById<FrameLayout>(R.id.multiPageLayout).width.toFloat() / findViewById<ImageView>(
                                    R.id.transitionImage
                                ).width.toFloat()
                            val scanScaleY =
                                findViewById<FrameLayout>(R.id.multiPageLayout).height.toFloat() / findViewById<ImageView>(
                                    R.id.transitionImage
                                ).height.toFloat()
                            // Target coordinates are built from the container center, the captured
                            // start position and half the size lost to scaling.
                            findViewById<ImageView>(R.id.transitionImage).animate()
                                .setStartDelay(150)
                                .x(
                                    point[0] - x -
                                            findViewById<ImageView>(R.id.transitionImage).width * (1f - scanScaleX) / 2
                                )
                                .y(
                                    point[1] + y + findViewById<ImageView>(R.id.transitionImage).height * (1f - scanScaleY) / 2
                                )
                                .scaleX(scanScaleX)
                                .scaleY(scanScaleY)
                                .setDuration(600)
                                .withEndAction {
                                    findViewById<ImageView>(R.id.transitionImage).x = x
                                    findViewById<ImageView>(R.id.transitionImage).y = y
                                    findViewById<ImageView>(R.id.transitionImage).scaleX = 1f
                                    findViewById<ImageView>(R.id.transitionImage).scaleY = 1f
                                    findViewById<ImageView>(R.id.transitionImage).visibility =
                                        View.INVISIBLE
                                    onCaptureAnimationEnd()
                                }
                        }
                    // Returning false lets Glide also place the drawable into transitionImage as
                    // usual.
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.transitionImage))
    }

    /**
     * Shows the captured page as a center-cropped thumbnail with 8 px rounded corners. When it is
     * ready, the counter is updated, with the pop animation only when the count is 1.
     */
    private fun showCapturedThumbnail(result: Bitmap) {
        if (!isDestroyed) {
            Glide.with(this)
                .load(result)
                .optionalTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(8)
                    )
                )
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ) = false

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Uses the page count the view model publishes for the animation,
                        // defaulting to 0.
                        val pages = viewModel.captureAnimPageSize.value ?: 0
                        // 单页的时候才animate
                        updatePageCounter(pages, pages == 1)
                        return false
                    }

                })
                .into(binding.multiPage)
        }
    }

    /**
     * Certificate buttons are disabled only when locked is true in a certificate scenario. In
     * every call, the pager's change listeners (including the one setupWithViewPager added) are
     * removed, scrolling is disabled, and every tab view consumes its touches. Nothing in this
     * class reverses these changes.
     */
    private fun setScenarioTabsLocked(locked: Boolean = true) {
        if (isCertificateScenario() && locked) {
            findViewById<LinearLayout>(R.id.certificateGroup).isEnabled = false
            findViewById<TextView>(R.id.degree).isEnabled = false
            findViewById<TextView>(R.id.passport).isEnabled = false
            findViewById<TextView>(R.id.identity).isEnabled = false
            findViewById<TextView>(R.id.enterprise).isEnabled = false
            findViewById<TextView>(R.id.household).isEnabled = false
        }
        findViewById<ViewPager>(R.id.scenarioPager).clearOnPageChangeListeners()
        findViewById<CenterTabLayout>(R.id.scenarioTab).setEnabledScroll(false)
        (findViewById<CenterTabLayout>(R.id.scenarioTab).getChildAt(0) as LinearLayout).children.forEachIndexed { index, view ->
            view.setOnTouchListener { _, _ ->
                return@setOnTouchListener true
            }
        }
    }
    
    /**
     * The picker button shows only while no page exists. The counter and thumbnail become
     * invisible at zero but keep their layout space. With animate, the number pops from scale 0 to
     * 1 with an overshoot.
     */
    private fun updatePageCounter(pages: Int, animate: Boolean = false) {
        val isCapturing = pages == 0
        findViewById<ImageButton>(R.id.photoPicker).isVisible = isCapturing
        
        if (animate) {
            findViewById<TextView>(R.id.multiPageNum).apply {
                scaleX = 0f
                scaleY = 0f
                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(OvershootInterpolator())
                    .start()
            }
        }
        findViewById<TextView>(R.id.multiPageNum).isInvisible = pages == 0
        findViewById<ImageView>(R.id.multiPage).isInvisible = pages == 0
        findViewById<TextView>(R.id.multiPageNum).text = pages.toString()
    }


    /**
     * Builds pages off the main thread with a progress dialog shown on subscribe. The single
     * emission goes to onPagesPrepared, and completion dismisses the dialog. On error, the camera
     * is re-enabled, the dialog is dismissed and a toast is shown.
     */
    private fun importPhotos(paths: List<String>) {
        val disposable = Flowable
            .just(paths)
            .map { pageFactoryHelper.createPages(this, paths, scenarioType) }
            .doOnSubscribe { ProgressDialogFragment.showProgressDialog(supportFragmentManager) }
            .subscribeOn(scheduler.computation())
            .observeOn(
                scheduler.ui()
            )
            .subscribe({ onPagesPrepared(it) }, {
                cameraEnabled = true
                ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
                showCaptureError(it)
            }) {
                ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
            }
        // Tracked so that onDestroy cancels the import if the activity goes away first.
        disposables.add(disposable)
    }

    private fun setSingleScan(singleScan: Boolean) {
    }

    /**
     * While the view model is busy, only a hint is shown. When the int extra equals 276, the pages
     * are saved under a new session id that is returned as the OK result. Otherwise the editor is
     * opened.
     */
    fun onPagesPrepared(pages: ArrayList<DSPage>) {
        if (viewModel.isBusy.value == true) {
            showCaptureHint(R.string.module_capture_hint_create_page)
            return
        }
        L.d(TAG, BackPressedEvent.decode("") + pages.size)
        if (intent.getIntExtra(GuideHelper.decodeText(""), 0) == 276) {
            val sessionId = SessionStorage.generateSessionId()
            SessionStorage.saveSession(this, sessionId, pages)
            setResult(Activity.RESULT_OK, Intent().putExtra(BackPressedEvent.decode(""), sessionId))
            finish()
            return
        }
        // && binds tighter than ||: (DRAWING launched here) or SUMMON opens the editor with
        // request 274 and keeps this screen. Every other case opens the editor and finishes.
        if (scenarioType == ScenarioType.DRAWING && !startedByOther || scenarioType == ScenarioType.SUMMON) {
            startActivityForResult(
                EditCapturesActivity.makeIntent(this, pages),
                274
            )
        } else {
            startActivity(EditCapturesActivity.makeIntent(this, pages))
            finish()
        }
    }

    /**
     * A positive pageLimit caps the picker's selection; request 277 is the one onActivityResult
     * handles.
     */
    private fun openPhotoPicker() {
        val intent: Intent =
            if (pageLimit > 0) {
                MyPhotoPickerActivity.makeIntent(this, pageLimit)
            } else {
                MyPhotoPickerActivity.makeIntent(this)
            }
        startActivityForResult(
            intent,
            277
        )
    }

    /**
     * Logs the failure with its throwable and shows a generic document-creation error toast.
     */
    private fun showCaptureError(e: Throwable) {
        L.e(
            TAG,
            GuideHelper.decodeText(""),
            e
        )
        UiUtils.showToast(R.string.module_documents_failed_to_create_document)
    }

    companion object {
        private val EXTRA_KEY = BackPressedEvent.decode("")
        private val TAG = ""
        /**
         * Ties the back-press dialog to the filter in onOKCancelMsg.
         */
        private const val DIALOG_ID = 3
        /**
         * Adds no extras, so the defaults apply: DOCUMENT scenario, startedByOther false and the
         * scenario's own page limit.
         */
        fun makeIntent(context: Context): Intent {
            return Intent(context, CaptureActivity::class.java)
        }
    }

}
