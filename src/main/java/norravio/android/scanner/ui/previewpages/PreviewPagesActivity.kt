/*
 * Shows captured DSPage items in a grid where the user can reorder them by dragging, select
 * several for deletion, add pages, toggle a watermark, split or combine ID pages, and share or
 * save the result. Pages arrive through the intent built by makeIntent, and an optional
 * DSDocumentResult under KEY_PENDING marks an edit of an existing document rather than a new one.
 * switchMode moves between MODE_NORMAL and MODE_EDIT, and checkedIndexes holds the adapter
 * positions that setSelectModeUi and onOKCancelMsg read while editing. Background work (ID helper
 * setup, watermarking, export) runs as RxJava chains whose subscriptions all go into disposables,
 * which onDestroy disposes. Dialog answers and document-creation results arrive over EventBus,
 * which is registered only between onStart and onStop.
 */
package norravio.android.scanner.ui.previewpages

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.service.CreateDocumentEvent
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.editcapture.EditCapturesActivity
import norravio.android.scanner.ui.feature.IDPictureHelper
import norravio.android.scanner.ui.feature.WaterMarkHelper
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.ui.ocr.WordsResult
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity
import norravio.android.scanner.util.ShareUtils
import norravio.android.scanner.widget.NavigationView
import norravio.android.sdk.ui.common.ProgressDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * current mode:
 *      [MODE_NORMAL]
 *      [MODE_EDIT]
 */
class PreviewPagesActivity : BaseActivity() {
    /**
     * KEY_UNUSED is the extra under which both makeIntent overloads store the page list that
     * onCreate reads, and it is also the fragment tag for the delete dialog.
     */
    companion object {
        private const val KEY_UNUSED = ""

        const val KEY_CHECKED_PAGES = ""

        /**
         * Request code sent by goEditPages and matched in onActivityResult.
         */
        const val REQUEST_EDIT_PAGES = 1

        /**
         * mode starts at 0, so the first switchMode(MODE_NORMAL) in onCreate always differs from
         * it and builds the normal UI.
         */
        private const val MODE_EDIT = 2
        private const val MODE_NORMAL = 1

        /**
         * Passed as the dialog id in showDeleteDialog.
         */
        private const val DIALOG_ID_NONE = -1
        private const val KEY_PENDING = ""

        /**
         * Builds an intent for new pages only, so documentEditAgain stays null and back press
         * offers to drop the pages.
         */
        fun makeIntent(context: Context, pages: ArrayList<DSPage>): Intent {
            val i = Intent(context, PreviewPagesActivity::class.java)
            i.putParcelableArrayListExtra(KEY_UNUSED, pages)
            return i
        }

        /**
         * The cast requires the document's pages to already be an ArrayList, or it throws
         * ClassCastException; the document itself is read back into documentEditAgain in onCreate.
         */
        fun makeIntent(context: Context, mDocumentEditAgain: DSDocumentResult): Intent {
            val i = Intent(context, PreviewPagesActivity::class.java)
            i.putParcelableArrayListExtra(KEY_UNUSED, mDocumentEditAgain.pages as ArrayList<DSPage>)
            i.putExtra(KEY_PENDING, mDocumentEditAgain as Parcelable)
            return i
        }
    }

    /**
     * Holds every Rx subscription started here, so disposing it in onDestroy stops results from
     * reaching a destroyed activity.
     */
    internal val disposables = CompositeDisposable()

    /**
     * Stores the index of checked page by user currently,
     * only works when current [mode] is [MODE_EDIT].
     */
    private var checkedIndexes = ArrayList<Int>()

    /**
     * Indicate this document is by ID scenario.
     */
    internal var isIdMode: Boolean = false

    /**
     * Set to true in onOKCancelMsg once checked pages have been deleted through DocumentService.
     */
    private var pagesDeleted: Boolean = false

    internal var waterMarkAdded: Boolean = false

    /**
     * Holds MODE_NORMAL or MODE_EDIT after onCreate; only switchMode writes it.
     */
    private var mode: Int = 0

    internal var document: DSDocumentResult? = null
    /**
     * Set to true when exportPages starts a share.
     */
    internal var isSharing: Boolean = false

    /**
     * Starts true; initIdHelper ANDs it with pages.size == 2, so with three pages it becomes
     * false, and it stays false there even if a later list has two pages. collectPages and
     * saveIdOrPages read it.
     */
    internal var shouldCombine = true

    /**
     * Set when this activity is started through [makeIntent] with a [DSDocumentResult].
     *
     *
     * If this field is null, the pages are saved to create a new document, otherwise the edited pages
     * are used to update this document.
     */
    internal var documentEditAgain: DSDocumentResult? = null

    /**
     * Assigned at the start of onCreate; onNewIntent reads adapter.data[0], so the adapter must
     * hold at least one page by then.
     */
    internal lateinit var adapter: PreviewPagesAdapter

    /**
     * Assigned in onCreate and replaced in onActivityResult; updateAddPageState and onCreate index
     * pages[0], so an empty list throws.
     */
    internal lateinit var pages: ArrayList<DSPage>
    internal lateinit var idPictureHelper: IDPictureHelper

    private lateinit var navigationView: NavigationView

    /**
     * Stays null until ensureWaterMarkHelper runs; onActivityResult uses its non-null value to
     * choose the re-watermark path.
     */
    internal var waterMarkHelper: WaterMarkHelper? = null

    internal lateinit var shareUtils: ShareUtils

    /**
     * Appends newly delivered pages to the grid, matching them to the existing watermark state
     * and, in ID mode, refreshing the ID helper in the background.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        if (documentEditAgain != null) {
            RecordEvent.getInstance().onTeaEvent(WordsResult.b(""), 1)
        } else {
            RecordEvent.getInstance().onTeaEvent(BackPressedEvent.decode(""), 1)
        }
        // get new pages added
        val adds = intent.getParcelableArrayListExtra<DSPage>(KEY_PENDING)!!
        // adapter.data[0] throws if the grid is empty.
        val p = adapter.data[0]
        // Only when the first existing page has a watermark do the added pages take its flag and
        // text, so new pages look like the old ones.
        if (p?.watermarkAdded != null && p.watermarkAdded) {
            for (page in adds) {
                page.watermarkAdded = p.watermarkAdded
                page.watermarkText = p.watermarkText
            }
        }
        // addData appends after the current items, so existing positions in checkedIndexes stay
        // valid.
        adapter.addData(adds)
        // ID pages need the helper rebuilt, so this runs IdPictureUpdateCallable behind a progress
        // dialog, and both result consumers receive the intent.
        if (isIdMode) {
            ProgressDialogFragment.showProgressDialog(supportFragmentManager)
            val disposable = Observable.defer(IdPictureUpdateCallable(adds, this, intent))
                    .compose(applySchedulersWithProgress())
                    .subscribe(SplitRefreshConsumer(this, intent), PagesErrorConsumer(this, intent))
            disposables.add(disposable)
        }
        updateAddPageState()
    }

    /**
     * Disables the add button once the page count reaches the scenario's limit; for example, with
     * limit 2, two pages disable it with a grey icon and one page keeps it enabled with the normal
     * icon. A limit of 0 or less leaves the button untouched.
     */
    internal fun updateAddPageState() {
        // set limit for addPage
        if (pages[0].scenarioOrdinal != null) {
            if (pages[0].scenarioType!!.limit > 0) {
                val addPage = findViewById<TextView>(R.id.addPage)
                val drawable = ContextCompat.getDrawable(this, R.drawable.add)
                addPage.isEnabled = pages.size < pages[0].scenarioType!!.limit
                if (findViewById<TextView>(R.id.addPage)!!.isEnabled) {
                    (findViewById<TextView>(R.id.addPage)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.add, 0, 0)
                } else {
                    // mutate() gives this drawable its own state, so the grey filter does not tint
                    // other users of the same resource.
                    drawable!!.mutate().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN)
                    findViewById<TextView>(R.id.addPage).setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
                }
            }
        }
    }

    /**
     * True only while mode is MODE_EDIT, the selection state.
     */
    val isEditMode: Boolean
        get() = mode == MODE_EDIT

    /**
     * Reads the pages and optional document from the intent, fills the grid either directly or
     * through a background ID setup, wires drag and button handlers, restores watermark state, and
     * enters normal mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_pages)

        navigationView = findViewById<View>(R.id.navigation_view) as NavigationView

        if (savedInstanceState != null) {
            // The !! relies on onSaveInstanceState always writing this key.
            checkedIndexes = savedInstanceState.getIntegerArrayList(KEY_CHECKED_PAGES)!!
        }

        adapter = PreviewPagesAdapter(this)
        // The !! throws if the intent carries no page list, so callers must use makeIntent.
        pages = intent.getParcelableArrayListExtra<DSPage>(KEY_UNUSED)!!
        documentEditAgain = intent.getParcelableExtra(KEY_PENDING)
        // scenarioOrdinal is checked first because scenarioType is only read when it is non-null.
        isIdMode = pages[0].scenarioOrdinal != null && pages[0].scenarioType === ScenarioType.ID

        // In ID mode the adapter is not filled here; the chain's result goes to
        // PagesLoadedConsumer, and failures go to ErrorToastConsumer.
        if (isIdMode) {
            ProgressDialogFragment.showProgressDialog(supportFragmentManager)
            val disposable = Observable.defer(InitIdHelperCallable2(this))
                    .compose<List<DSPage>>(applySchedulersWithProgress())
                    .subscribe(PagesLoadedConsumer(this), ErrorToastConsumer(this))
            disposables.add(disposable)
        } else {
            adapter.setNewData(pages)
            updateAddPageState()
        }

        adapter.setOnItemLongClickListener(PagesItemLongClickListener(this))
        // The touch helper is attached to the RecyclerView before enableDragItem receives it, so
        // drag gestures reach the adapter.
        val callback = ItemDragAndSwipeCallback(adapter)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.pagesRecyclerView))
        // enable dragging items
        adapter.enableDragItem(helper)
        // The column count comes from a resource, so it can differ by configuration.
        findViewById<RecyclerView>(R.id.pagesRecyclerView).layoutManager = GridLayoutManager(this,
            resources.getInteger(R.integer.module_preview_pages_num_column))
        findViewById<RecyclerView>(R.id.pagesRecyclerView).adapter = adapter

        (findViewById<TextView>(R.id.shareDocument)).setOnClickListener(PageCountCheckClickListener(this))

        (findViewById<TextView>(R.id.deletePage)).setOnClickListener(ActionClickListener(this))
        findViewById<TextView>(R.id.multiSelect).setOnClickListener(SwitchModeClickListener(this))

        (findViewById<TextView>(R.id.addPage)).setOnClickListener(AddPagesClickListener(this))

        // Restores the watermark state from the first page. ensureWaterMarkHelper then unwraps the
        // text with !!, so a watermarked page must carry watermarkText.
        if (pages.size > 0 && pages[0].watermarkAdded != null &&
                pages[0].watermarkAdded) {
            // restore the watermark state of the pages
            waterMarkAdded = true
            updateWaterMarkUi(waterMarkAdded)
            ensureWaterMarkHelper(pages[0].watermarkText)
        }
        findViewById<TextView>(R.id.waterMark).setOnClickListener(WaterMarkDialogHolder(this))

        // Only ID documents get the split button and a drag listener.
        if (isIdMode) {
            // id document
            updateSplitButton()
            findViewById<ImageView>(R.id.split).setOnClickListener(CreateDocumentClickListener(this))

            // update idPictureHelper each time page exchange places
            adapter.setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                }

                override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
                }

                // After a drop, the helper is rebuilt from the new order; this can clear
                // shouldCombine and changes what saveIdOrPages writes.
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    initIdHelper(adapter.data)
                }
            })
        }

        // init ui to normal mode
        switchMode(MODE_NORMAL)
        // Sets the title again after switchMode, which already set it through showNormalUi.
        navigationView.setTitle(getString(R.string.module_preview_pages_title))

        // Created last; onCreateDocumentEvent uses it to share the created file.
        shareUtils = ShareUtils(this)
    }

    /**
     * Swaps the button label between add and remove, stores the flag, and redraws every item so
     * the pages show the new state.
     */
    internal fun updateWaterMarkUi(started: Boolean) {
        (findViewById<TextView>(R.id.waterMark))
                .setText(if (started)
                    R.string.module_remove_watermark
                else
                    R.string.module_add_watermark)
        // Written here as well as in onCreate, so every caller keeps the flag and label in step.
        waterMarkAdded = started
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs WaterMarkCallable behind a progress dialog, maps the result through
     * WaterMarkAllFunction and hands it to EnableWaterMarkConsumer; the subscription is kept in
     * disposables.
     */
    internal fun addWaterMark(watermarkText: String) {
        ProgressDialogFragment.showProgressDialog(supportFragmentManager)
        val disposable = Observable.defer(WaterMarkCallable(this, watermarkText))
                .compose(applySchedulersWithProgress())
                .map(WaterMarkAllFunction)
                .subscribe(EnableWaterMarkConsumer(this))

        disposables.add(disposable)
    }

    /**
     * Ensure helper is valid, and return it.
     *
     * @param text watermark text
     */
    internal fun ensureWaterMarkHelper(text: String?): WaterMarkHelper {
        // The first call builds the helper from the activity's pages and needs non-null text;
        // later calls point it at the adapter's current list and replace the text only when a
        // non-null one is given.
        if (waterMarkHelper == null) {
            waterMarkHelper = WaterMarkHelper(this, text!!, pages)
        } else {
            val pages = adapter.data
            waterMarkHelper!!.pages = pages
            if (text != null) {
                waterMarkHelper!!.waterMarkText = text
            }
        }
        return waterMarkHelper!!
    }

    /**
     * Ignores a request for the current mode; otherwise stores it, rebuilds the matching bars and
     * redraws the items, which depend on isEditMode.
     */
    internal fun switchMode(modeToSwitch: Int) {
        // make sure target mode wont be same as current mode
        if (mode != modeToSwitch) {
            // set target mode
            mode = modeToSwitch

            // implement UI change corresponding to the mode
            if (mode == MODE_NORMAL) {
                showNormalUi()
            } else {
                setSelectModeUi()
            }

            adapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so dialog and document events that arrive while stopped
        // are not delivered here.
        EventBus.getDefault().register(this)
    }

    /**
     * Builds a fresh IDPictureHelper from the given order, narrows shouldCombine to the two-page
     * case, and returns the helper's split or combined pages; runOnUiThread posts the icon update
     * to the main thread whichever thread calls this.
     */
    internal fun initIdHelper(pages: List<DSPage>): List<DSPage> {
        idPictureHelper = IDPictureHelper(pages)
        shouldCombine = shouldCombine && pages.size == 2
        runOnUiThread(SplitIconUpdater(this))
        return idPictureHelper.splitOrCombine(shouldCombine)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here cancels any chain still running, such as watermarking or export.
        disposables.dispose()
    }

    /**
     * When every item is checked, this clears the selection; otherwise it adds each missing
     * position. For example, with four items and [1] checked, the list becomes [1, 0, 2, 3].
     * setSelectModeUi then refreshes the count and the select-all label.
     */
    private fun toggleSelectAll() {
        val checkedCount = checkedIndexes.size
        if (checkedCount == adapter.itemCount) {
            // unselect all and clear cache
            checkedIndexes.clear()
            adapter.notifyDataSetChanged()
        } else {
            val pages = adapter.data
            for (i in pages.indices) {
                if (!checkedIndexes.contains(i)) {
                    checkedIndexes.add(i)
                }
            }
            adapter.notifyDataSetChanged()
        }

        setSelectModeUi()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, but showGuideIfNeeded returns early once the guide has been shown.
        showGuideIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the restore in onCreate, which requires this key.
        outState.putIntegerArrayList(KEY_CHECKED_PAGES, checkedIndexes)
    }

    private fun showGuideIfNeeded() {
        if (GuideManager.hasShownGuide()) {
            return
        }
        // Posts GuideRunnable on the RecyclerView's queue to run 200 ms later.
        findViewById<RecyclerView>(R.id.pagesRecyclerView).postDelayed(GuideRunnable(this), 200)
    }

    /**
     * Maps the page to its current adapter position; an absent page gives -1, which checkedPage
     * never stores.
     */
    fun isPageChecked(page: DSPage): Boolean {
        val idx = adapter.data.indexOf(page)
        return checkedIndexes.contains(idx)
    }

    /**
     * Passes the activity's pages list, the edited document (possibly null) and the tapped
     * position; the result returns to onActivityResult under REQUEST_EDIT_PAGES.
     */
    fun goEditPages(position: Int) {
        // enter EditCaptureActivity and parse pages user selected
        startActivityForResult(
                EditCapturesActivity.makeIntent(this, pages, documentEditAgain,
                        position),
                REQUEST_EDIT_PAGES)
    }

    /**
     * In ID mode, writes shouldCombine onto each page in place, then returns the same list
     * instance, not a copy.
     */
    internal fun collectPages(): ArrayList<DSPage> {
        if (isIdMode) {
            for (page in pages) {
                page.isCombined = shouldCombine
            }
        }
        return pages
    }


    /**
     * The message includes the checked count; the answer comes back through EventBus to
     * onOKCancelMsg.
     */
    internal fun showDeleteDialog() {
        OKCancelDialogFragment.newInstance(
                getString(R.string.module_preview_pages_delete_title),
                getString(R.string.module_preview_pages_delete_message, checkedIndexes.size),
                getString(R.string.module_preview_pages_delete_positive),
                getString(R.string.module_preview_pages_delete_negative),
                DIALOG_ID_NONE,
                null)
                .show(supportFragmentManager, KEY_UNUSED)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 16 is the result this activity sets when every page is deleted. When a child returns it,
        // the edited document is deleted too, and the code is passed up before finishing, whatever
        // the request code.
        if (resultCode == 16) {
            if (documentEditAgain != null) {
                DocumentService.deleteDocument(documentEditAgain!!)
            }
            setResult(resultCode)
            finish()
            return
        }

        if (requestCode == REQUEST_EDIT_PAGES) {
            if (data == null) {
                return
            }

            // edit captures
            if (data.hasExtra(KEY_PENDING)) {
                // Replaces the page list with the edited one before the add-button limit is
                // checked again.
                pages = data.getParcelableArrayListExtra<DSPage>(KEY_PENDING)!!
                updateAddPageState()

                if (isIdMode) {
                    // With one page left, the helper is updated in place; a remaining page whose
                    // id matches the helper's first page goes to slot 0, otherwise to slot 1. For
                    // example, with helper pages [A, B] and B remaining, B goes to slot 1.
                    if (pages.size == 1) {
                        val remainPage = (pages)[0]
                        val same = remainPage.id == idPictureHelper.pages[0].id
                        idPictureHelper.updatePage((pages)[0], if (same) 0 else 1, false)
                        adapter.setNewData(pages)
                    } else {
                        // With two or more pages, the helper is rebuilt in the background, and the
                        // pages it returns go to SetPagesConsumer.
                        ProgressDialogFragment.showProgressDialog(supportFragmentManager)
                        val disposable = Observable.defer(InitIdHelperCallable(this, pages))
                                .compose<List<DSPage>>(applySchedulersWithProgress())
                                .subscribe(SetPagesConsumer(this))
                        disposables.add(disposable)
                    }
                } else if (waterMarkHelper != null) {
                    // A helper already exists, so the edited pages are watermarked again before
                    // PagesAdapterUpdater shows them.
                    ProgressDialogFragment.showProgressDialog(supportFragmentManager)
                    val disposable = Observable.defer(WaterMarkHelperCallable(this))
                            .doOnNext(NoOpWaterMarkConsumer)
                            .compose(applySchedulersWithProgress())
                            .subscribe(PagesAdapterUpdater(this))
                    disposables.add(disposable)
                } else {
                    adapter.setNewData(pages)
                }

                // Runs after every edit result because the page count may have changed to or from
                // two.
                updateSplitButton()
            }
        }
    }

    /**
     * The split button shows only for ID documents with exactly two pages.
     */
    internal fun updateSplitButton() {
        if (!isIdMode || pages.size != 2) {
            findViewById<ImageView>(R.id.split).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.split).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(event: OKCancelDialogFragment.OKCancelMsg) {
        // Acts only on the positive button; the local disposables list collects the pages at the
        // checked positions, skipping any position with no item.
        if (DialogInterface.BUTTON_POSITIVE == event.which) {
            val disposables = ArrayList<DSPage>()
            for (pos in checkedIndexes) {
                val page = adapter.getItem(pos)

                if (page != null) {
                    disposables.add(page)
                }
            }

            // If the checked pages cover the whole grid, the activity finishes with result 16; for
            // example, 3 of 3 finishes, while 2 of 3 removes those two pages and stays.
            if (adapter.data.size <= disposables.size) {
                setResult(16)
                finish()
            } else {
                checkedIndexes.clear()
                adapter.removeAll(disposables)
                setSelectModeUi()
                updateSplitButton()
            }
            // Deletes the collected pages from storage on both paths.
            DocumentService.deletePage(disposables)
            pagesDeleted = true
        }
    }

    /**
     * Removes the page's current position from the selection; pages that are absent or unchecked
     * are ignored.
     */
    fun uncheckedPage(page: DSPage) {
        // remove page from checkedIndexes cache
        val indexOfChecked = adapter.data.indexOf(page)
        if (indexOfChecked != -1 && checkedIndexes.contains(indexOfChecked)) {
            checkedIndexes.remove(indexOfChecked)
        }
    }

    /**
     * Adds the page's position once, so repeated checks never duplicate an index.
     */
    fun checkedPage(page: DSPage) {
        // add checked page to cache
        val indexOfChecked = adapter.data.indexOf(page)
        if (indexOfChecked != -1 && !checkedIndexes.contains(indexOfChecked)) {
            checkedIndexes.add(indexOfChecked)
        }
    }

    /**
     * Builds the selection bars: the title shows the checked count, the delete button is enabled
     * only when something is checked, and the start text toggles select-all; the listener is
     * replaced on each call.
     */
    fun setSelectModeUi() {
        // hide the drawable in the left of navigation view
        navigationView.setStartDrawable(null)
        // show the count of selected items as title
        navigationView.setTitle(getString(R.string.module_preview_pages_select_count, checkedIndexes.size))
        navigationView.setEndText(getString(R.string.finish))

        // hide bottom bar
        findViewById<LinearLayout>(R.id.bottomBar).visibility = View.GONE
        // show delete button
        findViewById<TextView>(R.id.deletePage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.deletePage).isEnabled = checkedIndexes.size > 0

        // For example, with 3 of 3 items checked, the start text offers to unselect all; with 2 of
        // 3, it offers select all.
        if (checkedIndexes.size == adapter.itemCount) {
            navigationView.setStartText(getString(R.string.module_preview_pages_unselect_all))
        } else {
            navigationView.setStartText(getString(R.string.module_preview_pages_select_all))
        }

        navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
            override fun onStartClicked(view: View) {
                toggleSelectAll()
            }

            override fun onEndClicked(view: View) {
                switchMode(MODE_NORMAL)
            }
        })
    }

    /**
     * Shows the UI of [MODE_NORMAL].
     */
    private fun showNormalUi() {
        // Restores the bottom bar and hides delete, reversing setSelectModeUi; the navigation
        // callbacks move to SetNormalUiCallback.
        findViewById<LinearLayout>(R.id.bottomBar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.deletePage).visibility = View.GONE

        navigationView.setTitle(getString(R.string.module_preview_pages_title))

        navigationView.setStartText(null)
        navigationView.setEndText(getString(R.string.module_preview_pages_save))
        navigationView.setStartDrawable(ContextCompat.getDrawable(this, R.drawable.back))
        navigationView.setOnNavigationViewListener(SetNormalUiCallback(this))
    }

    /**
     * In ID mode, the helper writes the ID files using shouldCombine, which may throw IOException;
     * otherwise the pages list is returned unchanged.
     */
    @Throws(IOException::class)
    internal fun saveIdOrPages(): List<DSPage> {
        return if (isIdMode) {
            idPictureHelper.saveIdFiles(shouldCombine)
        } else {
            pages
        }
    }

    /**
     * Skipped while finishing. On success, it stores the document and shares its path; on failure,
     * it dismisses the progress dialog and posts a toast. Other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateDocumentEvent(event: CreateDocumentEvent) {
        if (isFinishing) {
            return
        }

        when (event.status) {
            CreateDocumentEvent.STATUS_SUCCESS -> {
                ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
                document = event.documentResult
                shareUtils.shareFile(document!!.path)
            }
            CreateDocumentEvent.STATUS_FAILED -> {
                ProgressDialogFragment.dismissProgressDialog(supportFragmentManager)
                runOnUiThread(ActivityFailedToastRunnable(this))
            }
        }
    }

    override fun onBackPressed() {
        // Prevent from back when newbie guide is undergoing.
        if (GuideManager.guideNotCompleted()) {
            return
        }

        // In selection mode, back only returns to normal mode; otherwise, an edited document gets
        // the discard warning and new pages get the drop dialog.
        if (isEditMode) {
            switchMode(MODE_NORMAL)
        } else if (documentEditAgain != null) {
            showShareFormatDialogOrDiscard()
        } else {
            showDropPagesDialog()
        }
    }

    /**
     * Only the positive button acts, through DeletePagesDialogListener; the negative button just
     * closes the dialog.
     */
    private fun showDropPagesDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.quit)
                .setMessage(R.string.drop_all_captured_pages)
                .setNegativeButton(R.string.module_edit_dialog_negative, null)
                .setPositiveButton(R.string.drop, DeletePagesDialogListener(this)).show()
    }

    /**
     * Shown when back is pressed while editing an existing document; giving up goes to
     * DiscardTempDocumentListener.
     */
    private fun showShareFormatDialogOrDiscard() {
        AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.finish_edit_again_hint)
                .setNegativeButton(R.string.module_edit_dialog_negative, null)
                .setPositiveButton(R.string.give_up, DiscardTempDocumentListener(this))
                .show()
    }

    /**
     * The tapped entry of document_formats is passed to ExportDialogClickListener.
     */
    internal fun showShareFormatDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.share_document)
                .setItems(R.array.document_formats, ExportDialogClickListener(this))
                .show()
    }

    /**
     * Confirming the share goes to CreateDocumentDialogListener; the document's creation result
     * arrives later in onCreateDocumentEvent.
     */
    internal fun showShareCurrentDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.share_current_document)
                .setMessage(R.string.share_current_document_hint)
                .setNegativeButton(R.string.module_edit_dialog_negative, null)
                .setPositiveButton(R.string.common_share, CreateDocumentDialogListener(this))
                .show()
    }

    /**
     * Builds the page files on the io scheduler with GeneratePageFilesFunction, then delivers them
     * on the main thread to SharePicturesConsumer; errors go to DismissProgressConsumer.
     */
    internal fun exportPages(pages: List<DSPage>) {
        ProgressDialogFragment.showProgressDialog(supportFragmentManager)
        isSharing = true
        val disposable = Observable.just<List<DSPage>>(pages)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(GeneratePageFilesFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SharePicturesConsumer(this, pages), DismissProgressConsumer(this))
        disposables.add(disposable)
    }

    /**
     * A generic method, so one AsyncTransformer bound to this activity fits any chain's element
     * type.
     */
    fun <T> applySchedulersWithProgress(): ObservableTransformer<T, T> {
        return AsyncTransformer(this)
    }
}
