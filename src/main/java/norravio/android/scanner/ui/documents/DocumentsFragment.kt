/*
 * Shows the user's documents in a grid and forwards user actions to a DocumentsContract presenter,
 * which calls back through the View methods to show documents, errors and progress. The presenter
 * is subscribed on resume and unsubscribed on pause, EventBus registration spans start to stop,
 * and the view binding lives only from onCreateView to onDestroyView, so the View methods check it
 * before touching views. A mode field switches between normal and choice mode, where checked
 * documents can be deleted after a confirmation dialog or shared when exactly one is checked.
 */
package norravio.android.scanner.ui.documents

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.hubert.guide.core.Controller

import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.databinding.FragmentDocumentsBinding
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.documentdetails.DocumentDetailsActivity
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.util.L
import norravio.android.scanner.util.ShareUtils
import norravio.android.sdk.api.ApiManager
import norravio.android.sdk.ui.common.ProgressDialogFragment
import norravio.android.sdk.ui.welcome.WelcomeActivity
import norravio.android.sdk.util.UiUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The documents list: documents grouped by day, pull to sync, choice mode to delete or share.
 * Its presenter hands itself in through [setPresenter] (see DocumentsActivity).
 */
class DocumentsFragment : Fragment(), DocumentsContract.View, DocumentsAdapter.DocumentsListListener {

    /**
     * Set by setPresenter before the screen resumes; onResume and onPause use it without a check,
     * and lateinit throws if it is unset.
     */
    lateinit var mPresenter: DocumentsContract.Presenter
    /**
     * Created in onViewCreated together with the fields below, and used without a null check.
     */
    lateinit var mDocumentsAdapter: DocumentsAdapter
    lateinit var shareUtils: ShareUtils
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView

    /** Time of the last tap that may start a scroll to the top (see [ScrollToTopClickListener]). */
    var lastClickTime: Long = 0L

    /**
     * Removed in onDestroyView so a guide still on screen goes with the view.
     */
    var guideController: Controller? = null

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that may arrive later read
     * it with ?: return.
     */
    private var binding: FragmentDocumentsBinding? = null
    /**
     * Kept outside the binding so onBackClicked still knows the mode when the view is gone.
     */
    private var mode = DocumentsContract.View.MODE_NORMAL

    override fun setPresenter(presenter: DocumentsContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentDocumentsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        shareUtils = ShareUtils(requireActivity())

        recyclerView = binding.rvDocumentsDocs
        // The column count comes from a resource, so it can differ by screen configuration.
        recyclerView.layoutManager = GridLayoutManager(
            requireContext(),
            resources.getInteger(R.integer.module_home_page_document_list_num_column),
        )
        mDocumentsAdapter = DocumentsAdapter(requireContext(), this)
        recyclerView.adapter = mDocumentsAdapter

        swipeRefreshLayout = binding.srlDocumentsManualUpload
        swipeRefreshLayout.setOnRefreshListener(SyncRefreshListener(this))

        binding.root.setOnClickListener(ScrollToTopClickListener(this))
        binding.bannerLogin.setOnClickListener(LoginClickListener(this))
        binding.fabDocumentsCamera.setOnClickListener(CaptureClickListener(this))
        binding.tvDocumentsDelete.setOnClickListener(DeleteClickListener(this))
        binding.tvDocumentsShare.setOnClickListener(ShareClickListener(this))

        // Every new view starts in normal mode, which also hides the bottom bar and shows the
        // camera button.
        switchDocumentsMode(DocumentsContract.View.MODE_NORMAL)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so back-press and dialog events reach a visible fragment.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so the login card hides once onActivityResult has stored an
        // account.
        binding?.bannerLogin?.visibility =
            if (Injection.provideUserInfoRepository(requireContext()).needLogin()) View.VISIBLE else View.GONE
        // Paired with unsubscribe in onPause, so the presenter is subscribed only while the screen
        // is in front.
        mPresenter.subscribe()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.unsubscribe()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        guideController?.remove()
        // Cleared so the View callbacks that check binding do nothing after the view is gone.
        binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 110: the login screen opened by the login card (GuideManager.showLogin); the account is stored as
        // MainViewModel.login stores it, and onResume then hides the card and enables pull to sync
        if (requestCode == 110 && resultCode == Activity.RESULT_OK && data != null) {
            ApiManager.forceReleaseApis()
            Injection.provideUserInfoRepository(requireContext()).saveUsernameAndToken(
                data.getStringExtra(WelcomeActivity.EXTRA_USERNAME),
                data.getStringExtra(WelcomeActivity.EXTRA_TOKEN),
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPressedEvent(event: BackPressedEvent) {
        onBackClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(msg: OKCancelDialogFragment.OKCancelMsg) {
        // 1: the delete dialog of DeleteClickListener
        if (msg.dialogId == 1 && msg.which == DialogInterface.BUTTON_POSITIVE) {
            // Checked positions are turned into documents before the mode switch, so the list is
            // captured while the adapter is still in choice mode.
            val checked = mDocumentsAdapter.getCheckedItems().map { mDocumentsAdapter.getItem(it) }
            switchDocumentsMode(DocumentsContract.View.MODE_NORMAL)
            mPresenter.deleteDocuments(checked)
        }
    }

    // DocumentsContract.View

    override fun showDocumentDetails(doc: DSDocumentResult) {
        startActivity(DocumentDetailsActivity.makeIntent(requireContext(), doc))
    }

    override fun setLoadingIndicator(active: Boolean) {
        // Posted through the view so the change runs on the main thread; with no view the call is
        // dropped.
        view?.post(RefreshingRunnable(this, active))
    }

    override fun showDocuments(docs: LongSparseArray<ArrayList<DSDocumentResult>>) {
        val binding = binding ?: return
        binding.llDocumentsNoDocs.visibility = View.GONE
        binding.rvDocumentsDocs.visibility = View.VISIBLE
        mDocumentsAdapter.replaceItems(docs)
        // Only when documents exist and the guide is unfinished; endGuide is called first, then
        // the guide runnable is queued on the grid so it runs after the new items are in place.
        if (docs.size() > 0 && GuideManager.guideNotCompleted()) {
            GuideManager.endGuide()
            recyclerView.post(DocumentsGuideRunnable(this))
        }
    }

    override fun showNoDocuments() {
        val binding = binding ?: return
        mDocumentsAdapter.clearItems()
        binding.rvDocumentsDocs.visibility = View.GONE
        binding.llDocumentsNoDocs.visibility = View.VISIBLE
    }

    override fun showNetworkConnectedError() {
        UiUtils.showToast(R.string.common_wireless_network_setting_wrong)
    }

    override fun showWiFiConnectedError() {
        UiUtils.showToast(R.string.documents_wifi_only_error)
    }

    override fun showAllDocumentsSyncedUi() {
        UiUtils.showToast(R.string.documents_all_synced)
    }

    override fun switchDocumentsMode(mode: Int) {
        // The mode is stored before the binding check, so a switch made without a view still takes
        // effect for onBackClicked.
        this.mode = mode
        val binding = binding ?: return
        mDocumentsAdapter.setMode(mode)
        val choice = mode == DocumentsContract.View.MODE_CHOICE
        binding.llDocumentsBottomBar.visibility = if (choice) View.VISIBLE else View.GONE
        binding.fabDocumentsCamera.visibility = if (choice) View.GONE else View.VISIBLE
        // Refreshes the delete and share buttons from the adapter's checked items after the mode
        // change.
        updateBottomBar()
    }

    override fun onBackClicked() {
        // In choice mode back only leaves choice mode; in normal mode it finishes the activity.
        if (mode == DocumentsContract.View.MODE_CHOICE) {
            switchDocumentsMode(DocumentsContract.View.MODE_NORMAL)
        } else {
            activity?.finish()
        }
    }

    override fun setLoadingIndicatorEnabled(enabled: Boolean) {
        view?.post(SwipeEnabledRunnable(this, enabled))
    }

    override fun setProgressBarIndicator(active: Boolean) {
        // Shown in the child fragment manager, which is also the manager the dismiss branch uses.
        if (active) {
            ProgressDialogFragment.showProgressDialog(childFragmentManager)
        } else {
            ProgressDialogFragment.dismissProgressDialog(childFragmentManager)
        }
    }

    override fun smoothScrollToTop() {
        recyclerView.post(ScrollToTopRunnable(this))
    }

    override fun showFailedToCreateDocumentError() {
        UiUtils.showToast(R.string.module_documents_failed_to_create_document)
    }

    override fun showLoadingDocumentsError() {
        UiUtils.showToast(R.string.documents_load_error)
    }

    override fun showOperationError() {
        UiUtils.showToast(R.string.internal_data_error)
    }

    override fun showNetworkError() {
        UiUtils.showToast(R.string.common_connection_error)
    }

    override fun showUnknownError(detailMsg: String) {
        // The detail goes only to the log; the user sees the generic data error.
        L.w(TAG, detailMsg)
        UiUtils.showToast(R.string.internal_data_error)
    }

    // DocumentsAdapter.DocumentsListListener

    override fun onReUploadDocument(documentResult: DSDocumentResult?) {
        documentResult ?: return
        // Re-upload hands the presenter's sync a list holding only this document.
        mPresenter.syncDocuments(false, listOf(documentResult))
    }

    override fun onItemLongClick() {
        switchDocumentsMode(DocumentsContract.View.MODE_CHOICE)
    }

    override fun onItemClick(documentResult: DSDocumentResult?) {
        documentResult ?: return
        showDocumentDetails(documentResult)
    }

    override fun onItemChecked(isDocumentInProcess: Boolean) {
        // The toast is only a warning; the bottom bar is refreshed either way.
        if (isDocumentInProcess) {
            UiUtils.showToast(R.string.common_document_in_process)
        }
        updateBottomBar()
    }

    private fun updateBottomBar() {
        val binding = binding ?: return
        // E.g. 0 checked disables both buttons, 1 enables both, and 3 enables delete only.
        val checkedCount = mDocumentsAdapter.getCheckedItems().size
        binding.tvDocumentsDelete.isEnabled = checkedCount > 0
        // ShareClickListener shares a single document
        binding.tvDocumentsShare.isEnabled = checkedCount == 1
    }

    companion object {
        private val TAG = DocumentsFragment::class.java.simpleName
    }
}
