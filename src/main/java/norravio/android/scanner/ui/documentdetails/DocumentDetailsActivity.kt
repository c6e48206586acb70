/*
 * Shows one stored document's pages and lets the user edit, share, switch the page layout, select
 * pages and delete them. onCreate looks the document up in the repository by the id from the
 * launching intent and hands that id to the view model. From then on the screen is driven by three
 * view-model LiveData observers: the document, the choice mode and the checked pages. Edits go to
 * the capture editor through an activity-result launcher, whose result either resubmits a freshly
 * read copy or deletes the document. EventBus messages arrive only between onStart and onStop and
 * carry service update and delete notices and OK/Cancel dialog answers.
 */
package norravio.android.scanner.ui.documentdetails

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.databinding.ActivityDocumentDetailsBinding
import norravio.android.scanner.event.EditType
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.service.CreateDocumentEvent
import norravio.android.scanner.service.DeleteDocumentEvent
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.editcapture.EditCapturesActivity
import norravio.android.scanner.ui.main.ChoiceMode
import norravio.android.scanner.ui.savedocument.SaveDocumentFormat
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.DSDocumentResultUtils
import norravio.android.scanner.util.L
import norravio.android.scanner.util.ShareUtils
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.util.becomeInProcess
import norravio.android.scanner.util.decodeString
import norravio.android.scanner.util.isEditable
import norravio.android.scanner.util.isInProcess
import norravio.android.scanner.util.isSame
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.ui.common.ProgressDialogFragment
import norravio.android.sdk.util.UiUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文档详情页面
 */
class DocumentDetailsActivity : BaseActivity() {

    /**
     * Holds LAYOUT_MODE_LIST or LAYOUT_MODE_GRID; any other value makes both the layout button
     * handler and updateLayoutMode throw via error().
     */
    private var layoutMode = LAYOUT_MODE_LIST

    private lateinit var binding: ActivityDocumentDetailsBinding
    private lateinit var repository: DocScannerRepository

    internal lateinit var shareUtils: ShareUtils

    private lateinit var contentView: RecyclerView
    private lateinit var pageAdapter: PageAdapter

    /**
     * Assigned in onCreate; openEditor launches through a safe call, so before registration a
     * launch would do nothing.
     */
    private var editLauncher: ActivityResultLauncher<Intent>? = null
    internal val viewModel: DocumentDetailsViewModel by viewModels {
        DefaultViewModelFactoryProvider(this).invoke()
    }

    /**
     * The non-null assertion throws NullPointerException while the view model's document LiveData
     * has no value, so this suits only handlers that run once a document has been loaded.
     */
    private val currentDocument: DSDocumentResult
        get() = viewModel.document.value!!

    /**
     * Falls back to NONE while the view model has not set a mode yet.
     */
    val currentChoiceMode: ChoiceMode
        get() = viewModel.choiceMode.value ?: ChoiceMode.NONE

    companion object {
        const val REQUEST_CODE_EDIT_DOCUMENT = 1

        private val TAG_PAGE = EditType.decode("")
        private val TAG_CONTENT = decodeString("")

        @JvmField
        val FRAGMENT_TAG_CONFIRM = decodeString("")
        /**
         * The dialog ids are passed to OKCancelDialogFragment.newInstance and come back in
         * OKCancelMsg.dialogId, which is how onOKCancelMsg tells the share confirmation from the
         * delete confirmation.
         */
        const val FRAGMENT_DIALOG_ID_CONFIRM = 1

        @JvmField
        val FRAGMENT_TAG_DELETE = EditType.decode("")
        const val FRAGMENT_DIALOG_ID_DELETE = 2

        private const val LAYOUT_MODE_LIST = 1
        private const val LAYOUT_MODE_GRID = 2

        /**
         * Only the document's id travels in the intent, as a long extra; onCreate reads it back
         * with the same key.
         */
        fun makeIntent(context: Context, documentResult: DSDocumentResult): Intent {
            return Intent(context, DocumentDetailsActivity::class.java).apply {
                putExtra(decodeString(""), documentResult.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each bar gets padding only on the edge it touches, and both top bars and both bottom
        // bars are padded, so whichever pair the choice mode shows is already inset.
        binding.root.applySystemInsets(applyLeft = true, applyRight = true)
        binding.navigationView.applySystemInsets(applyTop = true)
        binding.navigationChoice.applySystemInsets(applyTop = true)
        binding.bottomBar.applySystemInsets(applyBottom = true)
        binding.bottomBarChoice.applySystemInsets(applyBottom = true)

        repository = Injection.provideDocumentRepository(this)

        // A missing extra yields -1; when the repository returns null the activity finishes and
        // the early return skips all further setup, so no listener or observer is attached.
        val localDocumentId = intent.getLongExtra(decodeString(""), -1)
        val document = repository.getDocumentResult(localDocumentId)
        if (null == document) {
            finish()
            return
        }
        viewModel.loadDocument(document.id)

        contentView = binding.rvDocumentDetailsContent
        pageAdapter = PageAdapter(this)
        contentView.adapter = pageAdapter

        // Runs after the adapter is attached so the button icon and layoutMode start in list mode.
        updateLayoutMode(LAYOUT_MODE_LIST)

        // The Activity Result API requires registration before the activity reaches STARTED, which
        // is why this happens in onCreate rather than when the editor is opened.
        editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    viewModel.document.value?.run {
                        // On RESULT_OK the document is read again from the repository because the
                        // editor changed it outside this screen; the fresh copy is marked in
                        // process and submitted, while a missing document is only logged and the
                        // old one stays shown.
                        val doc = repository.getDocumentResult(this.id)
                        if (null == doc) {
                            L.w(
                                EditType.decode(""),
                                decodeString("") + this.id,
                            )
                        } else {
                            doc.becomeInProcess()
                            viewModel.submitDocument(doc)
                        }
                    }
                }
                Activity.RESULT_CANCELED -> {
                    // do nothing
                }
                // result code 16: the editor asks to delete the document
                16 -> {
                    viewModel.deleteDocument()
                }
            }
        }


        binding.navigationView.setOnNavigationViewListener(object :
            NavigationView.SimpleOnNavigationViewListener() {
            override fun onStartClicked(view: View) {
                super.onStartClicked(view)
                finish()
            }
        })
        binding.navigationChoice.setOnNavigationViewListener(object :
            NavigationView.OnNavigationViewListener {
            override fun onStartClicked(view: View) {
                // Select-all toggle: with 5 of 5 pages checked it clears every check; with 3 of 5,
                // or no selection yet, it checks them all.
                val selection = viewModel.checkedPages.value
                val isAllSelected = selection != null && selection.size == currentDocument.pages.size
                viewModel.setAllPagesChecked(!isAllSelected)
            }

            override fun onEndClicked(view: View) {
                viewModel.setChoiceMode(ChoiceMode.NONE)
            }
        })

        binding.tvDocumentEdit.setOnClickListener {
            // The edit button always opens the editor at page index 0 with startEditing left
            // false.
            openEditor(0)
        }
        binding.tvDocumentShare.setOnClickListener {
            // A document still in process cannot be shared. With 10 or more pages a confirmation
            // dialog appears, and its OK shares the PDF directly in onOKCancelMsg without the
            // format chooser; up to 9 pages go straight to the chooser.
            if (currentDocument.isInProcess()) {
                UiUtils.showToast(R.string.common_document_in_process)
            } else if (currentDocument.pages.size > 9) {
                OKCancelDialogFragment.newInstance(
                    getString(R.string.share_document_dialog_title),
                    getString(R.string.share_document_dialog_content),
                    getString(R.string.common_ok),
                    getString(R.string.common_cancel),
                    FRAGMENT_DIALOG_ID_CONFIRM,
                    null,
                ).show(supportFragmentManager, decodeString(""))
            } else {
                showShareDialog()
            }
        }
        binding.layoutManager.setOnClickListener {
            when (layoutMode) {
                LAYOUT_MODE_LIST -> {
                    updateLayoutMode(LAYOUT_MODE_GRID)
                }
                LAYOUT_MODE_GRID -> {
                    updateLayoutMode(LAYOUT_MODE_LIST)
                }
                else -> {
                    error(decodeString("") + layoutMode)
                }
            }
        }
        // The checkbox only enters multiple-choice mode; the bars swap in the choiceMode observer.
        binding.checkbox.setOnClickListener {
            viewModel.setChoiceMode(ChoiceMode.MULTIPLE)
        }
        binding.tvDocumentsDelete.setOnClickListener {
            if (currentDocument.isInProcess()) {
                UiUtils.showToast(R.string.common_document_in_process)
            } else {
                // The message shows the current checked count, 0 when nothing is checked yet; the
                // pages are deleted only when the dialog's positive button arrives in
                // onOKCancelMsg.
                OKCancelDialogFragment.newInstance(
                    getString(R.string.splash_privacy_title),
                    getString(
                        R.string.module_preview_pages_delete_message,
                        viewModel.checkedPages.value?.size ?: 0,
                    ),
                    getString(R.string.common_ok),
                    getString(R.string.common_cancel),
                    FRAGMENT_DIALOG_ID_DELETE,
                    null,
                ).show(supportFragmentManager, decodeString(""))
            }
        }

        shareUtils = ShareUtils(this)
        // Every new document value refreshes title, creation time (formatted with a pattern from
        // resources in the default locale) and the pluralised page count, then hands the document
        // to the adapter.
        viewModel.document.observe(this) { document ->
            binding.apply {
                tvDocumentTitle.text =
                    DSDocumentResultUtils.getDisplayName(this@DocumentDetailsActivity, document.name)
                tvDocumentTime.text = SimpleDateFormat(
                    getString(R.string.common_document_display_name_format),
                    Locale.getDefault(),
                ).format(Date(document.createDate))
                tvDocumentPages.text =
                    resources.getQuantityString(
                        R.plurals.document_pages,
                        document.pages.size,
                        document.pages.size,
                    )
            }
            // Edit and share are disabled while the document is in process; the delete button is
            // not changed here and checks the state itself when clicked.
            binding.tvDocumentEdit.isEnabled = !document.isInProcess()
            binding.tvDocumentShare.isEnabled = !document.isInProcess()

            pageAdapter.updateDocument(document)
        }
        viewModel.choiceMode.observe(this) { mode ->
            binding.navigationView.visibility = View.GONE
            binding.navigationChoice.visibility = View.GONE
            when (mode) {
                ChoiceMode.NONE -> {
                    binding.navigationView.visibility = View.VISIBLE
                    binding.bottomBar.visibility = View.VISIBLE
                    binding.bottomBarChoice.visibility = View.GONE
                }

                ChoiceMode.MULTIPLE -> {
                    binding.navigationChoice.visibility = View.VISIBLE
                    binding.bottomBar.visibility = View.GONE
                    binding.bottomBarChoice.visibility = View.VISIBLE
                }
            }
        }
        viewModel.checkedPages.observe(this) { pages ->
            pageAdapter.notifyItemRangeChanged(0, pageAdapter.itemCount, UserInfoInternal.J(""))
            // The title and start text are only updated while the choice bar is visible, so in
            // NONE mode a change of checked pages only redraws the items.
            if (binding.navigationChoice.visibility == View.VISIBLE) {
                binding.navigationChoice.setTitle(
                    resources.getString(
                        R.string.module_preview_select_pages_title,
                        pages.size,
                    ),
                )

                binding.navigationChoice.setStartText(
                    resources.getText(
                        if (pages.size == currentDocument.pages.size) {
                            R.string.module_preview_unselect_all
                        } else {
                            R.string.module_preview_select_all
                        },
                    ),
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen reloads a document that is still in process, so finished work
        // shows up without an event.
        viewModel.document.value?.run {
            if (isInProcess()) {
                viewModel.loadDocument(id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only a result carrying REQUEST_CODE_EDIT_DOCUMENT closes the screen here; other
            // request codes are left to the superclass.
            REQUEST_CODE_EDIT_DOCUMENT -> {
                finish()
            }
        }
    }

    /**
     * Three outcomes: a toast for an in-process document, the editor for an editable one opened at
     * position, or a hint toast for any other document.
     */
    fun openEditor(position: Int, startEditing: Boolean = false) {
        val document = currentDocument
        if (document.isInProcess()) {
            UiUtils.showToast(R.string.common_document_in_process)
        } else if (document.isEditable()) {
            val intent = EditCapturesActivity.makeIntent(
                this,
                document.pages,
                currentDocument,
                position,
                startEditing,
            )
            editLauncher?.launch(intent)
        } else {
            Toast.makeText(
                this,
                R.string.document_not_editable_hint,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * The chosen index maps to the order of R.array.document_formats: 0 shares the document file
     * at its path as PDF, 1 exports the pages as JPG, and any other index does nothing.
     */
    private fun showShareDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.share_document)
            .setItems(R.array.document_formats) { _, which ->
                when (which) {
                    0 -> {
                        RecordEvent.docShare(SaveDocumentFormat.PDF, true)
                        shareUtils.shareFile(currentDocument.path)
                    }

                    1 -> {
                        RecordEvent.docShare(SaveDocumentFormat.JPG, true)
                        exportPages(currentDocument.pages)
                    }

                    else -> {
                    }
                }
            }
            .show()
    }

    private fun exportPages(pages: List<DSPage>) {
        // The progress dialog is shown before the background work and dismissed in both the
        // success and the error callback.
        ProgressDialogFragment.showProgressDialog(supportFragmentManager)

        Observable.just(pages)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                // ensurePageFiles runs on an IO thread; its return value is ignored and the
                // subscriber shares the original pages list.
                PageFileGenerator.ensurePageFiles(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
                    shareUtils.sharePictures(pages)
                },
                {
                    ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)

                    UiUtils.showToast(R.string.save_document_save_error)
                },
            )
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps EventBus deliveries limited to
        // the visible activity.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateDocEvent(event: CreateDocumentEvent) {
        L.d(
            decodeString(""),
            EditType.decode("") + event.status,
        )
        viewModel.document.value?.run {
            // Only an update-success event for the document shown here replaces it; every other
            // event is just logged.
            if (this.isSame(event.documentResult) && event.status == CreateDocumentEvent.STATUS_UPDATE_SUCCESS) {
                viewModel.submitDocument(event.documentResult)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteDocument(event: DeleteDocumentEvent) {
        viewModel.document.value?.run {
            // A successful delete of this same document closes the screen; deletes of other
            // documents are ignored.
            if (isSame(event.documentResult) && event.status == DeleteDocumentEvent.STATUS_SUCCESS) {
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(okCancelMsg: OKCancelDialogFragment.OKCancelMsg) {
        when (okCancelMsg.dialogId) {
            FRAGMENT_DIALOG_ID_CONFIRM -> {
                when (okCancelMsg.which) {
                    // Only the positive button acts; cancelling either dialog leaves everything
                    // unchanged.
                    DialogInterface.BUTTON_POSITIVE -> {
                        RecordEvent.docShare(SaveDocumentFormat.PDF, true)
                        shareUtils.shareFile(currentDocument.path)
                    }
                }
            }

            FRAGMENT_DIALOG_ID_DELETE -> {
                when (okCancelMsg.which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // 删除页面.
                        viewModel.deleteCheckedPages()
                    }
                }
            }
        }
    }

    private fun updateLayoutMode(mode: Int) {
        layoutMode = mode
        // 更新布局并变更按钮图标
        when (mode) {
            LAYOUT_MODE_LIST -> {
                binding.layoutManager.setImageResource(R.drawable.ic_list)
                // When the RecyclerView's layout manager is not a GridLayoutManager the method
                // returns here, so only layoutMode and the button icon change.
                val layoutManager = contentView.layoutManager as? GridLayoutManager ?: return
                layoutManager.spanCount = 2
            }

            LAYOUT_MODE_GRID -> {
                binding.layoutManager.setImageResource(R.drawable.ic_grid)
                val layoutManager = contentView.layoutManager as? GridLayoutManager ?: return
                layoutManager.spanCount = 1
            }

            else -> {
                error(decodeString("") + mode)
            }
        }
    }

    fun isPageChecked(page: DSPage): Boolean {
        // Returns false while no checked set exists yet; membership uses contains, so it depends
        // on DSPage equality.
        return viewModel.checkedPages.value?.contains(page) ?: false
    }
}
