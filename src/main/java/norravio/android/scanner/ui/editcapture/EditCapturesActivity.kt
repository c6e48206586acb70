/*
 * Lets the user review and edit a set of captured pages, then either save them as a new document
 * or write them back into a stored one. The page list lives in EditCapturesViewModel and is shown
 * one page at a time in a ViewPager. Each edit (rotate, filter, crop, watermark, delete, sort,
 * combine) updates the view model and then calls notifyPagesChanged, which redraws the pager and
 * marks hasChanges. refreshToolbar then updates the labels for the current page. Capture and
 * polygon cropping run as child activities, and their pages come back through SessionStorage
 * sessions in onActivityResult. Dialog answers and document-creation events arrive over EventBus,
 * which is registered only between onStart and onStop.
 */
package norravio.android.scanner.ui.editcapture

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.app.hubert.guide.core.Controller
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor

import java.io.File

import kotlinx.coroutines.launch

import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.databinding.ActivityEditCapturesBinding
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.event.ScanButtonType
import norravio.android.scanner.lawyer.utils.CommonUtils
import norravio.android.scanner.service.CreateDocumentEvent
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.capture.CaptureActivity
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.capture.SessionStorage
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.scanner.ui.dialog.RemoveWatermarkDialog
import norravio.android.scanner.ui.dialog.ShareDocumentDialog
import norravio.android.scanner.ui.editpolygon.EditPolygonActivity
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity
import norravio.android.scanner.util.L
import norravio.android.scanner.util.ShareUtils
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.util.isCombinable
import norravio.android.scanner.util.scenarioTypeOrNull
import norravio.android.scanner.util.watermarkAddedSafe
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.ui.common.ProgressDialogFragment
import norravio.android.sdk.util.Preconditions
import norravio.android.sdk.util.UiUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for editing a list of pages. It implements the edit-captures guide listener so that
 * dismissing the guide turns off the guide preference.
 */
class EditCapturesActivity :
    BaseActivity(),
    EditCapturesGuideDialogFragment.OnEditCapturesGuideListener {

    /**
     * Holds the page list and is the only place pages are added, replaced, removed or reordered.
     * The viewModels delegate keeps it across configuration changes.
     */
    internal val viewModel by viewModels<EditCapturesViewModel>()

    /**
     * Read from the view model on every access, so it always reflects the latest update. A missing
     * value reads as an empty list, so callers never see null.
     */
    internal val pages get() = viewModel.pages.value ?: emptyList()

    /**
     * Taken from the first page only. It is null when there are no pages or when the first page
     * has no scenario.
     */
    internal val scenarioType get() = pages.firstOrNull()?.scenarioTypeOrNull()

    /**
     * Non-null only when an existing stored document is being edited. It decides between opening
     * the save screen for a new document and updating the stored document in place.
     */
    var documentResult: DSDocumentResult? = null
        private set

    lateinit var viewPager: ViewPager
        private set
    internal lateinit var navigationView: NavigationView

    private lateinit var cropView: TextView
    private lateinit var appendView: TextView

    lateinit var imageProcessor: ImageProcessor
    lateinit var pageStorage: PageStorage

    private lateinit var docScannerRepository: DocScannerRepository
    private lateinit var userInfoRepository: UserInfoRepository

    /**
     * Set by notifyPagesChanged after any edit. It makes finishEditing return RESULT_OK, and on
     * back press for a stored document it triggers the save-or-discard prompt.
     */
    private var hasChanges: Boolean = false

    /**
     * Set after a child activity returns changed pages. onResumeFragments consumes it and shows
     * the progress dialog once fragments can be shown again.
     */
    private var pendingRefresh: Boolean = false

    /**
     * Set instead of pendingRefresh when the edit-captures guide should appear after new pages are
     * appended. onResumeFragments consumes it.
     */
    private var pendingGuide: Boolean = false

    /**
     * Both callbacks dismiss the progress dialog, whether the image loaded or failed. Both return
     * false, so Glide still runs its default handling of the target.
     */
    lateinit var glideListener: RequestListener<Drawable>

    private var controller: Controller? = null

    private lateinit var galleroSdk: GalleroSDK

    lateinit var shareUtils: ShareUtils

    /**
     * False when there is no scenario, so every combine-related control stays hidden or inactive.
     */
    private val isCombinableScenario
        get() = scenarioType?.isCombinable() ?: false

    /**
     * The combined flag is read from the first page only. A combined set shows as a single "1 of
     * 1" page and blocks sorting.
     */
    internal val isPageCombined get() = pages.firstOrNull()?.isCombined ?: false

    lateinit var binding: ActivityEditCapturesBinding
        private set

    /**
     * Sets up views and state from the intent, wires every button, and on first launch may
     * auto-combine the pages or jump straight into capture. The return inside the final block
     * skips the retake step when auto-combining.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditCapturesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root takes the side insets, the top bar the status-bar inset and the bottom bar the
        // navigation-bar inset, so the controls stay clear of system bars.
        binding.root.applySystemInsets(applyLeft = true, applyRight = true)
        binding.navigationView.applySystemInsets(applyTop = true)
        binding.bottomBar.applySystemInsets(applyBottom = true)

        galleroSdk = GalleroSDK(this)
        imageProcessor = galleroSdk.imageProcessor()
        pageStorage = galleroSdk.sdkComponent.providePageStorage()

        userInfoRepository = Injection.provideUserInfoRepository(this)
        docScannerRepository = Injection.provideDocumentRepository(this)

        // The session id extra is required. The !! throws if the caller did not supply it.
        val sessionId = intent.getStringExtra(sessionIdExtraKey)!!
        // -1 means no stored document, so this is a new capture.
        val docId = intent.getLongExtra(ScanButtonType.decode(""), -1L)

        // Done before pages is first read. The precondition below requires a non-empty list at
        // that point.
        viewModel.setSessionId(sessionId)
        if (docId != -1L) {
            try {
                // If lookup fails, the error is logged and documentResult stays null, so the
                // screen behaves as if editing a new capture.
                documentResult = docScannerRepository.getDocumentResult(docId)
            } catch (e: Exception) {
                L.e(ScanButtonType.decode(""), GuideHelper.decodeString("") + docId, e)
            }
        }

        // Throws if there are no pages to edit.
        Preconditions.checkArgument(pages.isNotEmpty(), ScanButtonType.decode(""))
        viewPager = findViewById(R.id.viewPager_editCapture_gallery)
        viewPager.adapter = EditPagerAdapter(this, this)
        // Opens on the requested page. The default is 0.
        viewPager.setCurrentItem(intent.getIntExtra(pageIndexExtraKey, 0), true)

        val deleteView = findViewById<View>(R.id.tv_edit_capture_delete)
        // On first launch, the progress dialog is shown unless the guide is shown instead or the
        // screen goes straight to capture. After recreation it is always shown. glideListener
        // dismisses it once the page image finishes loading.
        if (savedInstanceState == null) {
            if (userInfoRepository.isShowEditCapturesGuide && pages.size > 1) {
                showEditCapturesGuide()
            } else if (!intent.getBooleanExtra(EXTRA_SHOW_RETAKE, false)) {
                showProgress(true)
            }
        } else {
            showProgress(true)
        }

        refreshToolbar()

        // In retake mode, the append button becomes a retake button. It returns result code 18 to
        // the caller and closes with the shared-element transition.
        val isRetake = intent.getBooleanExtra(retakeExtraKey, false)
        appendView = findViewById(R.id.tv_edit_capture_append)
        if (isRetake) {
            appendView.setText(R.string.module_edit_polygon_retake)
            appendView.setOnClickListener {
                setResult(18)
                supportFinishAfterTransition()
            }
        } else {
            updateAppendButton()
            appendView.setOnClickListener { startCapture() }
        }
        // A new drawing document cannot get more pages, so the append button is hidden.
        if (pages.isNotEmpty() && pages[0].scenarioOrdinal != null && pages[0].scenarioType == ScenarioType.DRAWING &&
            documentResult == null
        ) {
            appendView.visibility = View.GONE
        }
        // A new summon document hides append, delete and share. finishEditing and onBackPressed
        // also stop early for this scenario.
        if (pages.isNotEmpty() && pages[0].scenarioOrdinal != null && pages[0].scenarioType == ScenarioType.SUMMON &&
            documentResult == null
        ) {
            appendView.visibility = View.GONE
            deleteView.visibility = View.GONE
            binding.sharePage.visibility = View.GONE
        }
        binding.tvEditCaptureWatermark.setOnClickListener {
            // The button acts as a toggle on the current page's state. Removing a watermark
            // affects only the current page, while adding one applies to every page in the list.
            if (getItem(viewPager.currentItem).watermarkAddedSafe) {
                RemoveWatermarkDialog(this).show(
                    onPositiveButtonClickListener = {
                        val page = getItem(viewPager.currentItem)
                        val removeWatermarkSuccess = DocumentService.removeWatermark(pageStorage, imageProcessor, page)
                        if (removeWatermarkSuccess) {
                            // reset the watermark.
                            page.watermarkAdded = false
                            // Stores the page with its watermark flag cleared, then redraws the
                            // pager and the button label.
                            pageStorage.storeExistingPage(page)
                            viewPager.adapter?.notifyDataSetChanged()
                            refreshToolbar()
                        } else {
                            UiUtils.showToast(R.string.module_edit_capture_remove_watermark_fail)
                        }
                    },
                )
            } else {
                AddWatermarkDialog(this).show(
                    onPositiveButton = { content ->
                        if (content.isEmpty()) {
                            // Blank watermark text is rejected with a toast, and no page is
                            // changed.
                            UiUtils.showToast(R.string.module_edit_capture_watermark_empty)
                        } else {
                            // notifyPagesChanged follows so that hasChanges is set and the pager
                            // reloads every page with its new watermark.
                            DocumentService.addWatermark(this, pages, content)
                            // after adding the watermark, check the box.
                            notifyPagesChanged()
                            refreshToolbar()
                        }
                    },
                )
            }
        }

        findViewById<View>(R.id.tv_edit_capture_rotate).setOnClickListener { rotatePage() }
        findViewById<View>(R.id.tv_edit_capture_image_filters).setOnClickListener { showImageFilters() }

        cropView = findViewById(R.id.tv_edit_capture_crop)
        cropView.setOnClickListener { cropPage() }

        // Shares an image of the page currently shown.
        binding.sharePage.setOnClickListener {
            ShareDocumentDialog(this, true).show(
                onSaveToNorravio = {
                    val currentPage = getItem(binding.viewPagerEditCaptureGallery.currentItem)
                    sharePicture(currentPage)
                },
            )
        }
        deleteView.setOnClickListener {
            // With one page left, deleting it removes the whole document, so the message warns
            // about that. The answer comes back through onOKCancelMsg under
            // FRAGMENT_DIALOG_ID_DELETE_PAGE.
            val message = if (pages.size == 1) {
                getString(R.string.module_edit_capture_delete_document_msg)
            } else {
                getString(R.string.module_edit_capture_delete_page_msg)
            }

            OKCancelDialogFragment.newInstance(
                "",
                message,
                getString(R.string.common_ok),
                getString(R.string.common_cancel),
                FRAGMENT_DIALOG_ID_DELETE_PAGE,
                null,
            ).show(supportFragmentManager, GuideHelper.decodeString(""))
        }

        navigationView = findViewById(R.id.navigation_view)
        // When editing a stored document, the end button is labelled save.
        if (documentResult != null) {
            navigationView.setEndText(getString(R.string.save))
        }
        navigationView.setOnNavigationViewListener(
            object : NavigationView.OnNavigationViewListener {
                override fun onStartClicked(v: View) {
                    onBackPressed()
                }

                override fun onEndClicked(v: View) {
                    finishEditing()
                }
            },
        )

        // Styles the end button as a blue pill: corner radius 24dp, 4dp vertical padding and a
        // 16dp end margin. The minimum heights are cleared so the padding alone sets the height.
        navigationView.endView.run {
            background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(this@EditCapturesActivity, R.color.blue))
                cornerRadius = CommonUtils.dp2px(this@EditCapturesActivity, 24f).toFloat()
            }
            setTextColor(Color.WHITE)

            minHeight = 0
            minimumHeight = 0
            with(CommonUtils.dp2px(this@EditCapturesActivity, 4f)) {
                setPadding(paddingStart, this, paddingEnd, this)
            }
            // The view must already have layout params. Reassigning them afterwards applies the
            // new margin.
            val lp = layoutParams ?: throw NullPointerException(ScanButtonType.decode(""))
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.marginEnd = CommonUtils.dp2px(this@EditCapturesActivity, 16f)
            }
            layoutParams = lp
        }

        binding.bubbleText.setOnClickListener { showSortDialog() }
        // Toggles between merge and split for combinable scenarios with more than one page, and
        // shows the dialog while working. With a single page it only logs the page count.
        binding.combine.setOnClickListener {
            if (isCombinableScenario) {
                if (pages.size > 1) {
                    if (isPageCombined) {
                        combinePages(false, true)
                    } else {
                        combinePages(true, true)
                    }
                } else {
                    L.w(ScanButtonType.decode(""), GuideHelper.decodeString("") + pages.size)
                }
            }
        }

        // Labels depend on the current index, so every page swipe refreshes the toolbar.
        viewPager.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(i: Int) {
                    refreshToolbar()
                }
            },
        )

        glideListener =
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    showProgress(false)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    showProgress(false)
                    return false
                }
            }
        shareUtils = ShareUtils(this)

        showDrawingModeGuide()

        // On first launch of a new document in a combinable scenario that is not yet combined, the
        // pages are combined at once. They are marked combined only when there is more than one.
        // For example, 3 pages gives combinePages(true, false), while 1 page gives
        // combinePages(false, false). The method then returns, so capture is not opened.
        if (savedInstanceState == null) {
            if (documentResult == null && scenarioType != null && scenarioType!!.isCombinable() && !isPageCombined) {
                val shouldMarkCombined = pages.size > 1
                combinePages(shouldMarkCombined, false)
                return
            }

            // When launched with EXTRA_SHOW_RETAKE, capture opens straight away.
            if (intent.getBooleanExtra(EXTRA_SHOW_RETAKE, false)) {
                intent.removeExtra(retakeExtraKey)
                startCapture()
            }
        }
    }

    /**
     * Disables the append button once the page count reaches the scenario's limit. For example,
     * with a limit of 2, one page leaves it enabled and two pages disable it. A limit of 0 or less
     * leaves the button's state unchanged.
     */
    private fun updateAppendButton() {
        if (pages.isNotEmpty() && pages[0].scenarioOrdinal != null) {
            val limit = pages[0].scenarioType!!.limit
            if (limit > 0) {
                appendView.run { isEnabled = pages.size < limit }
            }
        }
    }

    /**
     * Shows progress, then on the main thread shares the filtered preview image if its path is
     * non-empty, falling back to the document image path. The file goes through
     * ShareUtils.createSharedFile before it is shared. An error only dismisses the progress
     * dialog.
     */
    private fun sharePicture(page: DSPage) {
        showProgress(true)
        Observable.just(page)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showProgress(false)
                    val selectedImagePath = pageStorage.getImagePath(page.id, PageStorage.ImageType.FILTERED_PREVIEW)
                    val imagePath = pageStorage.getImagePath(page.id, PageStorage.ImageType.DOCUMENT_IMAGE)
                    val file = if (selectedImagePath.isNotEmpty()) {
                        selectedImagePath
                    } else {
                        imagePath
                    }
                    shareUtils.shareFile(ShareUtils.createSharedFile(this, File(file)))
                },
                {
                    showProgress(false)
                },
            )
    }

    /**
     * Handles dialog work deferred from onActivityResult. If both flags are set, only
     * pendingRefresh is handled on this resume, and pendingGuide waits for a later one.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        if (pendingRefresh) {
            showProgress(true)
            pendingRefresh = false
        } else if (pendingGuide) {
            showEditCapturesGuide()
            pendingGuide = false
        }
    }

    /**
     * Shows the drawing-mode guide at most once, and only for drawing pages. The dialog is posted
     * to cropView's queue so it can highlight the laid-out crop button. The shown flag is saved
     * immediately, not when the dialog closes.
     */
    private fun showDrawingModeGuide() {
        if (pages.isNotEmpty() &&
            pages[0].scenarioOrdinal != null &&
            pages[0].scenarioType == ScenarioType.DRAWING &&
            GuideManager.shouldShownDrawingModeGuide()
        ) {
            cropView.post {
                DrawingModeGuideDialogFragment.newInstance()
                    .setCircleHighlightView(cropView)
                    .show(supportFragmentManager, GuideHelper.decodeString(""))
            }
            GuideManager.setHasShownDrawingModeGuide()
        }
    }

    /**
     * The order of checks matters. A single new drawing page and any new document go to the save
     * screen. Summon does nothing. Only a stored document is written back: its pages are replaced,
     * saved, announced with a CREATING event and then regenerated through DocumentService. Result
     * 16 tells the caller that no pages are left.
     */
    private fun finishEditing() {
        if (pages.size == 1 && pages[0].scenarioOrdinal != null && pages[0].scenarioType == ScenarioType.DRAWING &&
            documentResult == null
        ) {
            openSaveDocument()
            return
        }
        if (pages.isNotEmpty() && pages[0].scenarioTypeOrNull() == ScenarioType.SUMMON) {
            return
        }
        if (pages.isNotEmpty() && documentResult == null) {
            openSaveDocument()
            return
        }
        if (hasChanges) {
            setResult(RESULT_OK)
        }
        if (documentResult != null) {
            documentResult!!.pages = pages
            docScannerRepository.saveSingleDocumentResult(documentResult!!)
            EventBus.getDefault().post(CreateDocumentEvent(CreateDocumentEvent.STATUS_CREATING, documentResult!!))
            DocumentService.updateDocument(documentResult!!)
        }
        if (pages.isEmpty()) {
            setResult(16)
        }
        finish()
    }

    /**
     * Clears this screen's session before handing the current pages directly to the save screen,
     * then closes.
     */
    private fun openSaveDocument() {
        val sessionId = intent.getStringExtra(ScanButtonType.decode(""))!!
        SessionStorage.clearSession(this, sessionId)
        startActivity(SaveDocumentActivity.makeIntent(this, pages))
        finish()
    }

    /**
     * Registered only while started, so dialog and document events are received only while
     * visible.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The guide blocks back while unfinished. A lone new drawing page asks to delete the document.
     * A stored document asks to save or give up if edited, and otherwise closes (summon stays
     * open). A new ID scenario with 2 or more pages asks to save. Every other new capture goes
     * back to capture instead of closing.
     */
    override fun onBackPressed() {
        if (GuideManager.guideNotCompleted()) {
            return
        }
        if (pages.size == 1 && pages[0].scenarioOrdinal != null && pages[0].scenarioType == ScenarioType.DRAWING &&
            documentResult == null
        ) {
            OKCancelDialogFragment.newInstance(
                "",
                getString(R.string.module_edit_capture_delete_document_msg),
                getString(R.string.common_ok),
                getString(R.string.common_cancel),
                FRAGMENT_DIALOG_ID_DELETE_PAGE,
                null,
            ).show(supportFragmentManager, GuideHelper.decodeString(""))
            return
        }
        if (documentResult != null) {
            if (hasChanges) {
                OKCancelDialogFragment.newInstance(
                    getString(R.string.warning),
                    getString(R.string.finish_edit_again_hint),
                    getString(R.string.save),
                    getString(R.string.common_cancel),
                    getString(R.string.give_up),
                    1,
                    FRAGMENT_DIALOG_ID_EDITED,
                    null,
                ).show(supportFragmentManager, GuideHelper.decodeString(""))
            } else {
                if (pages.isNotEmpty() && pages[0].scenarioOrdinal != null &&
                    pages[0].scenarioType == ScenarioType.SUMMON
                ) {
                    return
                }
                if (pages.isEmpty()) {
                    setResult(16)
                }
                super.onBackPressed()
            }
        } else if (pages.firstOrNull()?.scenarioOrdinal != null && pages[0].scenarioType == ScenarioType.ID) {
            if (pages.size >= 2) {
                OKCancelDialogFragment.newInstance(
                    getString(R.string.warning),
                    getString(R.string.finish_edit_again_hint),
                    getString(R.string.save),
                    getString(R.string.common_cancel),
                    getString(R.string.give_up),
                    1,
                    FRAGMENT_DIALOG_ID_EDITED,
                    null,
                ).show(supportFragmentManager, ScanButtonType.decode(""))
            } else {
                startCapture()
            }
        } else {
            startCapture()
        }
    }

    /**
     * Result 16 from any child means nothing is left to edit, so it is passed up and this screen
     * closes. Request 276 is capture, started by startCapture. Request 273 is polygon cropping,
     * started by cropPage.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 16) {
            setResult(resultCode)
            finish()
            return
        }
        when (requestCode) {
            276 -> {
                if (RESULT_OK == resultCode) {
                    if (documentResult != null) {
                        RecordEvent.editAddNewPage()
                    }
                    val sessionId = data!!.getStringExtra(sessionIdExtraKey)!!
                    // The session is cleared in finally, so it is removed even when loading
                    // throws.
                    val newPages = try {
                        SessionStorage.loadSession(this, sessionId)
                    } finally {
                        SessionStorage.clearSession(this, sessionId)
                    }
                    if (newPages.isNotEmpty()) {
                        // Plain append: the pager jumps to the first new page, whose index equals
                        // the old size. For example, 3 pages plus 2 new ones shows index 3. A
                        // combinable set that is not yet combined instead adds the pages and then
                        // combines them without a dialog.
                        if (!isCombinableScenario || isPageCombined) {
                            val size = pages.size
                            viewModel.addPages(newPages)
                            notifyPagesChanged()
                            viewPager.currentItem = size
                            if (userInfoRepository.isShowEditCapturesGuide && pages.size > 1) {
                                pendingGuide = true
                            } else {
                                pendingRefresh = true
                            }
                            updateAppendButton()
                            refreshToolbar()
                        } else {
                            viewModel.addPages(newPages)
                            combinePages(true, false)
                        }
                    }
                } else if (0 == resultCode) {
                    if (documentResult == null) { // not editing a stored document
                        DocumentService.deletePage(pages)
                    }
                    finish()
                }
            }

            273 -> {
                if (RESULT_OK == resultCode) {
                    val sessionId = data!!.getStringExtra(ScanButtonType.decode(""))!!
                    val newPages = try {
                        SessionStorage.loadSession(this, sessionId)
                    } finally {
                        SessionStorage.clearSession(this, sessionId)
                    }
                    // Only a single returned page is applied. It replaces the page with the same
                    // id, and if no page matches, nothing changes.
                    if (newPages.size == 1) {
                        val newPage = newPages.first()
                        val index = pages.indexOfFirst {
                            it.id == newPage.id
                        }
                        if (index != -1) {
                            viewModel.setPage(index, newPage)
                            notifyPagesChanged()
                            pendingRefresh = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Must follow every view-model page change. It reloads the pager, marks the session as edited
     * and rechecks the append limit.
     */
    internal fun notifyPagesChanged() {
        viewPager.adapter?.notifyDataSetChanged()
        hasChanges = true
        updateAppendButton()
    }

    override fun onEditCapturesGuide() {
        userInfoRepository.isShowEditCapturesGuide = false
    }

    /**
     * Rebuilds the title, the page counter, the watermark toggle and the combine button for the
     * current index. A combined set shows "1/1". Otherwise the counter is 1-based, so index 0 of 4
     * shows "1/4". An index past the end shows the sort label and disables the bottom bar.
     */
    internal fun refreshToolbar() {
        L.d(GuideHelper.decodeString(""), ScanButtonType.decode(""))

        findViewById<NavigationView>(R.id.navigation_view)
            .setTitle(getString(R.string.edit))

        val i = viewPager.currentItem
        if (pages.size > i) {
            if (isPageCombined) {
                binding.bubbleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.bubbleText.text = getString(R.string.module_edit_capture_title, 1, 1)
            } else {
                binding.bubbleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.bubbleText.text = getString(
                    R.string.module_edit_capture_title,
                    viewPager.currentItem + 1,
                    pages.size,
                )
            }

            val page = pages[i]
            binding.tvEditCaptureWatermark
                .setText(
                    if (page.watermarkAddedSafe) R.string.module_remove_watermark
                    else R.string.module_add_watermark,
                )
            binding.tvEditCaptureWatermark.isChecked = page.watermarkAddedSafe

            setBottomBarEnabled(true)
        } else {
            binding.bubbleText
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_edit_captures_arrow_sort, 0, 0, 0)
            binding.bubbleText.text = getString(R.string.module_edit_captures_sort)
            setBottomBarEnabled(false)
        }

        // The combine button shows only for a combinable scenario with more than one page and a
        // valid index. Its label is split when the pages are combined and merge otherwise.
        if (isCombinableScenario && pages.size > 1 && pages.size > i) {
            if (isPageCombined) {
                binding.combine.visibility = View.VISIBLE
                binding.combine.setText(R.string.module_edit_captures_split)
            } else {
                binding.combine.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
                binding.combine.setText(R.string.module_edit_captures_merge)
            }
        } else {
            binding.combine.visibility = View.GONE
        }
    }

    /**
     * Enables or disables every direct child of the bottom bar at once.
     */
    private fun setBottomBarEnabled(isEnable: Boolean) {
        val childCount = binding.bottomBar.childCount
        for (i in 0 until childCount) {
            val child = binding.bottomBar.getChildAt(i)
            child.isEnabled = isEnable
        }
    }

    /**
     * Asks whether to drop the capture. A positive answer reaches onOKCancelMsg under
     * FRAGMENT_DIALOG_ID_BACK_PRESSED, which deletes the pages and closes.
     */
    private fun showBackPressedDialog() {
        OKCancelDialogFragment.newInstance(
            null,
            getString(R.string.module_edit_capture_back_pressed_dialog_message),
            getString(R.string.drop),
            getString(R.string.common_cancel),
            FRAGMENT_DIALOG_ID_BACK_PRESSED,
            null,
        ).show(supportFragmentManager, ScanButtonType.decode(""))
    }

    /**
     * Shows or hides the shared progress dialog through the support fragment manager.
     */
    internal fun showProgress(isShow: Boolean) {
        if (isShow) {
            ProgressDialogFragment.showProgressDialog(supportFragmentManager)
        } else {
            ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
        }
    }

    private fun showEditCapturesGuide() {
        EditCapturesGuideDialogFragment()
            .show(supportFragmentManager, GuideHelper.decodeString(""))
    }

    /**
     * Opens the filter popup above the anchor. The y offset -(anchor height + popup height) lifts
     * a drop-down so its bottom meets the anchor's top. For example, a 48px anchor and a 200px
     * popup give -248. The chosen filter is recorded, then applied to the page that was current
     * when the popup opened.
     */
    private fun showImageFilters() {
        val page = getItem(viewPager.currentItem)
        val window = ImageFiltersPopupWindow(this, page.optimizationTypeEnum)
        val anchor = findViewById<View>(R.id.popup_anchor)
        window.showAsDropDown(anchor, 0, -(anchor.height + window.height))
        window.setListener { filter ->
            RecordEvent.editFilter(filter, page.optimizationTypeEnum)
            applyImageFilter(filter)
        }
    }

    /**
     * Turns the current page one step clockwise and stores it back in the view model. Progress is
     * shown until the redrawn image loads.
     */
    private fun rotatePage() {
        showProgress(true)
        val i = viewPager.currentItem
        val page = getItem(i)
        page.setRotationType(RotationType.rotateClockwise(page.rotationTypeEnum))
        viewModel.setPage(i, page)

        notifyPagesChanged()
    }

    /**
     * With no pages, it only refreshes the screen. With one page, it removes index 0 whatever the
     * current item is. Otherwise it removes the current index if that index is in range.
     * refreshToolbar runs before notifyPagesChanged, so the labels use the shortened list.
     */
    private fun deleteCurrentPage() {
        if (pages.size == 0) {
            refreshToolbar()
            notifyPagesChanged()
            return
        }
        if (pages.size == 1) {
            viewModel.removePage(0)

            refreshToolbar()
            notifyPagesChanged()
            return
        }
        val i = viewPager.currentItem
        if (i < pages.size) {
            viewModel.removePage(i)

            refreshToolbar()
            notifyPagesChanged()
        }
    }

    /**
     * Opens polygon editing for the current page. Its result returns under request code 273.
     */
    private fun cropPage() {
        val page = getItem(viewPager.currentItem)
        val intent = EditPolygonActivity.makeIntent(this, page, 123)
        startActivityForResult(intent, 273)
    }

    /**
     * ID scenarios allow at most 2 pages, so leftCount is how many more may be captured. For
     * example, 1 page gives 1, and 2 pages show a toast and stop. Other scenarios pass 0. The
     * current scenario is forwarded so capture keeps the same mode. The result returns under
     * request code 276.
     */
    internal fun startCapture() {
        var leftCount = 0
        val intent = CaptureActivity.makeIntent(this)
            .putExtra(EXTRA_SHOW_RETAKE, true)
        if (pages.firstOrNull()?.scenarioOrdinal != null) {
            if (pages[0].scenarioType == ScenarioType.ID) {
                if (pages.size >= 2) {
                    val toast = Toast.makeText(this, R.string.id_mode_limit, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                leftCount = 2 - pages.size
            }
            intent.putExtra(scenarioExtraKey, pages[0].scenarioType)
                .putExtra(addPagesExtraKey, leftCount)
        }
        startActivityForResult(intent.putExtra(retakeExtraKey, 276), 276)
    }

    /**
     * Sorting is disabled while a combinable set is combined, since it shows as one page. The
     * reordered list replaces the view model's pages.
     */
    private fun showSortDialog() {
        if (isCombinableScenario && isPageCombined) {
            return
        }
        val sortDialog =
            PageSortDialog(
                context = this,
                pages = pages,
            )
        sortDialog.show(
            onSortComplete = { pages ->
                this.viewModel.setPages(pages)

                notifyPagesChanged()
            },
        )
    }

    /**
     * Choosing the filter already in use does nothing. For the document scenario, the choice is
     * also saved as the user's default filter.
     */
    private fun applyImageFilter(filterType: ImageFilterType) {
        val i = viewPager.currentItem
        val page = getItem(i)
        if (page.optimizationTypeEnum == filterType) {
            return
        }
        showProgress(true)
        page.setOptimizationType(filterType)
        viewModel.setPage(i, page)
        if (page.scenarioType == ScenarioType.DOCUMENT) {
            userInfoRepository.saveImageFilter(filterType)
        }
        notifyPagesChanged()
    }

    /**
     * Throws IllegalStateException when the index is past the end of the list.
     */
    internal fun getItem(i: Int): DSPage {
        check(i < pages.size) { ScanButtonType.decode("") }
        return pages[i]
    }

    /**
     * Hides the top bar and the controls when the navigation bar is visible, and shows them
     * otherwise.
     */
    fun toggleNavigationView() {
        val hideToolbar = navigationView.visibility == View.VISIBLE
        animateNavigationView(!hideToolbar)
    }

    /**
     * Does nothing if the navigation bar is already in the requested state. Views are made visible
     * as the 300ms fade-in starts and set to gone as the fade-out ends, so they stay visible while
     * fading. The combine button is animated only when it can be shown.
     */
    private fun animateNavigationView(show: Boolean) {
        if ((navigationView.visibility == View.VISIBLE) == show) {
            return
        }
        val alpha = if (show) 1f else 0f
        navigationView.animate()
            .alpha(alpha)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(300)
            .withStartAction {
                if (show) {
                    navigationView.visibility = View.VISIBLE
                }
            }
            .withEndAction {
                if (!show) {
                    navigationView.visibility = View.GONE
                }
            }

        var v: View = binding.bubbleLayout
        animateView(v, alpha, show)

        if (isCombinableScenario && pages.size > 1) {
            v = binding.combine
            animateView(v, alpha, show)
        }

        binding.bottomBarLayout.animate()
            .alpha(alpha)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(300)
            .withStartAction {
                if (show) {
                    binding.bottomBarLayout.visibility = View.VISIBLE
                }
            }
            .withEndAction {
                if (!show) {
                    binding.bottomBarLayout.visibility = View.GONE
                }
            }
    }

    private fun animateView(
        v: View,
        alpha: Float,
        show: Boolean,
    ) {
        v.animate()
            .alpha(alpha)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(300)
            .withStartAction {
                if (show) {
                    v.visibility = View.VISIBLE
                }
            }
            .withEndAction {
                if (!show) {
                    v.visibility = View.GONE
                }
            }
    }

    /**
     * Runs loadPages in lifecycleScope, so the work is cancelled if the activity is destroyed.
     * needDialog controls whether a dialog is shown while it runs.
     */
    private fun combinePages(
        isCombined: Boolean,
        needDialog: Boolean,
    ) {
        lifecycleScope.launch {
            loadPages(
                needDialog,
                this@EditCapturesActivity,
                isCombined,
            )
        }
    }

    /**
     * Routes dialog answers by dialog id. Other buttons and unknown ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(msg: OKCancelDialogFragment.OKCancelMsg) {
        when (msg.dialogId) {
            FRAGMENT_DIALOG_ID_DELETE_PAGE -> {
                if (DialogInterface.BUTTON_POSITIVE == msg.which) {
                    deleteCurrentPage()
                }
            }

            FRAGMENT_DIALOG_ID_BACK_PRESSED -> {
                if (DialogInterface.BUTTON_POSITIVE == msg.which) {
                    DocumentService.deletePage(pages)
                    finish()
                }
            }

            FRAGMENT_DIALOG_ID_EDITED -> {
                when (msg.which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        finishEditing()
                    }

                    // Giving up deletes the pages only for a new document. A stored document keeps
                    // its saved pages, and the screen closes either way.
                    DialogInterface.BUTTON_NEUTRAL -> {
                        if (documentResult == null) {
                            DocumentService.deletePage(pages)
                        }
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Ignored while finishing. On success, the created document's file is shared. On failure, a
     * toast is shown. Other statuses, such as the CREATING status posted by finishEditing, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateDocumentEvent(event: CreateDocumentEvent) {
        if (isFinishing) {
            return
        }
        when (event.status) {
            CreateDocumentEvent.STATUS_SUCCESS -> {
                showProgress(false)
                shareUtils.shareFile(event.documentResult!!.path!!)
            }

            CreateDocumentEvent.STATUS_FAILED -> {
                showProgress(false)
                UiUtils.showToast(R.string.module_documents_failed_to_create_document)
            }
        }
    }

    companion object {
        /**
         * Ids that tell apart the results of the three confirmation dialogs in onOKCancelMsg.
         */
        const val FRAGMENT_DIALOG_ID_DELETE_PAGE = 1
        const val FRAGMENT_DIALOG_ID_BACK_PRESSED = 2
        const val FRAGMENT_DIALOG_ID_EDITED = 3

        private val sessionIdExtraKey = GuideHelper.decodeString("")

        @JvmField
        val EXTRA_SHOW_RETAKE = ScanButtonType.decode("")
        private val retakeExtraKey = GuideHelper.decodeString("")
        private val pageIndexExtraKey = ScanButtonType.decode("")
        private val documentIdExtraKey = GuideHelper.decodeString("")

        private val addPagesExtraKey = ScanButtonType.decode("")

        private val scenarioExtraKey = GuideHelper.decodeString("")

        /**
         * Saves the pages under a new session id, so only that id travels in the intent rather
         * than the pages. It also passes the start position, the stored document's id (-1 when
         * there is none) and the add-pages flag.
         */
        fun makeIntent(
            ctx: Context,
            pages: List<DSPage>,
            documentEditAgain: DSDocumentResult? = null,
            position: Int = 0,
            addPages: Boolean = false,
        ): Intent {
            val sessionId = SessionStorage.generateSessionId()
            SessionStorage.saveSession(ctx, sessionId, pages)
            return Intent(ctx, EditCapturesActivity::class.java)
                .putExtra(RemoveWatermarkDialog.decode(""), position)
                .putExtra(PageSortDialog.decode(""), sessionId)
                .putExtra(RemoveWatermarkDialog.decode(""), documentEditAgain?.id ?: -1L)
                .putExtra(PageSortDialog.decode(""), addPages)
        }
    }
}
