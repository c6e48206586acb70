/*
 * Backs a RecyclerView grid of scanned documents grouped by day, with a full-width date header
 * before each group and a square card for each document. Groups arrive as a LongSparseArray keyed
 * by the negated start of each day, so ascending key order lists the newest day first.
 * getDocumentCount lazily maps each group index to its header's adapter position, and getItem,
 * isGroupHeader, getGroupTitle and isItemChecked all translate positions through that map. Binding
 * fills each card's thumbnail, size and sync status, and wires click, long-click and checkbox
 * handlers whose effect depends on the current mode. In batch-select mode the checked adapter
 * positions collect in checkedItems, and each check change is reported to the
 * DocumentsListListener.
 */
package norravio.android.scanner.ui.documents

import android.content.Context
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.ui.base.RecyclerAdapter.ViewHolder
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.util.DSDocumentResultUtils
import norravio.android.scanner.util.DateUtils
import norravio.android.sdk.util.NetworkUtils
import norravio.android.sdk.util.StringUtils

class DocumentsAdapter(
  private val context: Context,
  internal val listener: DocumentsListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Groups of documents keyed by the negative start of their day. replaceItems stores the caller's
   * instance here rather than a copy.
   */
  private var documentGroups: LongSparseArray<ArrayList<DSDocumentResult>>
  /**
   * Maps each group index to the adapter position of that group's header. An empty map means the
   * positions are stale, and getDocumentCount rebuilds them on its next call.
   */
  private val groupPositions: HashMap<Int, Int>
  /**
   * Cached number of documents across all groups, not counting headers. It is recomputed only
   * while groupPositions is empty.
   */
  private var mDocumentCount = 0
  /**
   * Starts at -1, which matches neither mode constant, so binding leaves checkbox visibility as
   * the layout set it until setMode is called.
   */
  internal var mode: Int
  /**
   * Holds adapter positions, not offsets within a group, so entries no longer match their
   * documents once the groups change.
   */
  private val checkedItems: ArrayList<Int>
  private var thumbnailSize: Int

  init {
    documentGroups = LongSparseArray()
    groupPositions = HashMap()
    mode = -1
    checkedItems = ArrayList()
    val colums =
      context.resources.getInteger(R.integer.module_home_page_document_list_num_column)
    // The card is square: screen width divided by the column count, minus 8dp spacing on each
    // side. For example, 1080px over 3 columns with 24px spacing gives 360 - 48 = 312px.
    thumbnailSize =
      context.resources.displayMetrics.widthPixels / colums - context.resources
        .getDimensionPixelOffset(R.dimen.spacing_8dp) * 2
  }

  /**
   * Returns the live list, so a caller that changes it changes the adapter's selection directly.
   */
  fun getCheckedItems(): ArrayList<Int> {
    return checkedItems
  }

  fun setCheckedItems(checked: ArrayList<Int>) {
    checkedItems.clear()
    checkedItems.addAll(checked)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val context = context
    if (viewType == ITEM_TYPE_GROUP_HEADER) {
      val view = View.inflate(context, R.layout.recycler_item_document_header, null)
      return GroupHeaderHolder(view)
    }
    val view: View = View.inflate(context, R.layout.recycler_item_document, null)
    //set the size of the thumbnail
    val holder = DocumentHolder(view)
    // Each card's layout params are resized to the precomputed square before the holder is
    // returned.
    val card = holder.findViewById<CardView>(R.id.cv_document)
    val lp = card.layoutParams
    lp.width = thumbnailSize
    lp.height = thumbnailSize
    card.layoutParams = lp
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val theViewHolder = holder as ViewHolder
    // A header row only shows its group title, so none of the document wiring below applies to it.
    if (isGroupHeader(position)) {
      //如果表头,显示分组名字
      theViewHolder.setText(R.id.tv_document_group_title, getGroupTitle(position))
      return
    }


    // display other fields
    val mData = getItem(position)
    val displayName: String =
      DSDocumentResultUtils.getDisplayName(context, mData.getName())
    val docSize: String = DSDocumentResultUtils.getDocSize(mData.getPath())
    theViewHolder.setText(R.id.tv_document_display_name, displayName)
    theViewHolder.setText(R.id.doc_size, docSize)
    val thumbnail = theViewHolder.findViewById<ImageView>(R.id.iv_document_thumbnail)
    val pages = mData.getPages()
    if (pages != null && pages.isNotEmpty()) {
      // Choose the scale type of the thumbnail based on the page scenario
      val page = pages[0]
      // Only pages with a known scenario of type DOCUMENT are shown centered without scaling. Any
      // other first page is cropped to fill the square card.
      if (page.scenarioOrdinal == null || page.scenarioType != ScenarioType.DOCUMENT) {
        thumbnail.scaleType = ScaleType.CENTER_CROP
      } else {
        thumbnail.scaleType = ScaleType.CENTER
      }
      // make call to imageloader to load the preview
      ImageLoader.getInstance().loadDocumentPreview(thumbnail, page)
    } else if (StringUtils.isNotEmpty(mData.getThumbnailPath())) {
      ImageLoader.getInstance().loadImageFile(thumbnail, mData.getThumbnailPath())
    }


    // handle checkbox status
    val checkBox: AppCompatCheckBox = theViewHolder.findViewById(R.id.iv_document_checkbox)
    // Listeners are replaced on every bind because holders are recycled, and each closure captures
    // this bind's position and data. The isLocalDocument flag is true when the result has no
    // document yet.
    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
      Tracker.onCheckedChanged(buttonView, isChecked)
      setItemChecked(mData.getDocument() == null, position, isChecked)
    }
    // handle view click event
    theViewHolder.itemView.setOnClickListener { view ->
      Tracker.onClick(view)
      if (mode == MODE_BATCH_SELECT) {
        if (isItemChecked(mData)) {
          // Setting checkBox.isChecked below also fires the checkbox listener, so setItemChecked
          // runs twice with the same value. Its contains checks stop the position from being added
          // twice.
          setItemChecked(mData.getDocument() == null, position, false)
          checkBox.isChecked = false
        } else {
          setItemChecked(mData.getDocument() == null, position, true)
          checkBox.isChecked = true
        }
      } else {
        listener.onItemClick(mData)
      }
    }

    // handle view long click
    holder.itemView.setOnLongClickListener {
      // After the listener is notified, callOnClick runs the click handler under whatever mode is
      // current at that point. If the mode is still single-select, the item opens through
      // onItemClick. Returning true consumes the long press.
      if (mode == MODE_SINGLE_SELECT) {
        listener.onItemLongClick()
        holder.itemView.callOnClick()
      }
      true
    }

    val syncStatusView = theViewHolder.findViewById<TextView>(R.id.tv_document_sync)
    syncStatusView.setOnClickListener { view ->
      Tracker.onClick(view)
      // Only documents that are unsynced or failed react to this tap. The re-upload is always
      // requested, but the progress label appears only when the network allowed by the Wi-Fi-only
      // setting is connected.
      if (mData.getSynced() == null || mData.getSynced() == java.lang.Boolean.FALSE) {
        listener.onReUploadDocument(mData)
        if (UserInfoRepository.getInstance(context).isOnlyWiFi) {
          if (NetworkUtils.isWifiConnected()) {
            setTextAndImg(theViewHolder, R.string.synchronizing, R.color.doc_sync_text, -1)
          }
        } else {
          if (NetworkUtils.isConnected()) {
            setTextAndImg(theViewHolder, R.string.synchronizing, R.color.doc_sync_text, -1)
          }
        }
      }
    }


    // handle document update and sync status
    if (mData.getDocument() == null) {
      setTextAndImg(theViewHolder, R.string.updating, R.color.doc_sync_text, -1)
    } else if (mData.getSynced() == null) {
      if (DocumentsPresenter.canAutoSync) {
        setTextAndImg(theViewHolder, R.string.synchronizing, R.color.doc_sync_text, -1)
      } else {
        setTextAndImg(
          theViewHolder,
          R.string.save_locally,
          R.color.doc_sync_text,
          R.drawable.home_local
        )
      }
    } else {
      if (mData.getSynced() == true) {
        setTextAndImg(
          theViewHolder,
          R.string.sync_to_cloud,
          R.color.doc_sync_text,
          R.drawable.home_cloud
        )
      } else {
        setTextAndImg(
          theViewHolder,
          R.string.fail_to_sync,
          R.color.fail_to_sync,
          R.drawable.home_fail
        )
      }
    }
    when (mode) {
      MODE_SINGLE_SELECT -> checkBox.visibility = View.GONE
      MODE_BATCH_SELECT -> {
        checkBox.visibility = View.VISIBLE
        // The checkbox fades in on every bind in batch mode, not only when the mode switches.
        checkBox.alpha = 0f
        checkBox.animate().alpha(1f).start()
        // This runs after the checkbox listener is installed, so a change of state re-enters
        // setItemChecked with the same value and notifies the listener again.
        checkBox.setChecked(isItemChecked(mData))
      }
    }
  }

  /**
   * Sets the sync label and its color. An icon id of -1 swaps the status icon for the progress
   * bar, and INVISIBLE is used so the row keeps its layout.
   */
  fun setTextAndImg(
    viewHolder: ViewHolder,
    textResId: Int,
    textColorId: Int,
    iconResId: Int
  ) {
    val textView = viewHolder.findViewById<TextView>(R.id.tv_document_sync)
    textView.setText(textResId)
    textView.setTextColor(ContextCompat.getColor(context, textColorId))
    if (iconResId == -1) {
      viewHolder.setVisibility(R.id.iv_document_sync, View.INVISIBLE)
      viewHolder.setVisibility(R.id.pb_document_in_process, View.VISIBLE)
    } else {
      viewHolder.setVisibility(R.id.iv_document_sync, View.VISIBLE)
      viewHolder.setVisibility(R.id.pb_document_in_process, View.INVISIBLE)
      viewHolder.setImageResource(R.id.iv_document_sync, iconResId)
    }
  }

  override fun getItemCount(): Int {
    // Calling getDocumentCount here is what builds groupPositions. isGroupHeader and getItem
    // therefore rely on the RecyclerView having asked for the count first.
    return getGroupCount() + getDocumentCount()
  }

  override fun getItemViewType(position: Int): Int {
    return if (isGroupHeader(position)) ITEM_TYPE_GROUP_HEADER else ITEM_TYPE_GROUP_MEMBER
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    val lm = recyclerView.layoutManager
    if (lm is GridLayoutManager) {
      // A header spans the whole grid row, while each document takes one column.
      lm.spanSizeLookup = object : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          return if (getItemViewType(position) == ITEM_TYPE_GROUP_HEADER) lm.spanCount else 1
        }
      }
    }
  }

  private fun getGroupCount(): Int {
    return documentGroups.size()
  }

  fun getMDocumentCount(): Int {
    return mDocumentCount
  }

  /**
   * Overrides the count that getItemCount reports, for as long as groupPositions stays non-empty.
   */
  fun setMDocumentCount(mDocumentCount: Int) {
    this.mDocumentCount = mDocumentCount
  }

  /**
   * Each group's header sits just before its items. With group sizes 3 and 2, group 0's header is
   * at 0 with items 1..3, and group 1's header is at 4 with items 5..6, so getItemCount returns 2
   * + 5 = 7.
   */
  fun getDocumentCount(): Int {
    if (groupPositions.size > 0) {
      return mDocumentCount
    }
    //得到所有的文档数
    mDocumentCount = 0
    var positionOffset = 0
    var groupCount = 0
    while (groupCount < documentGroups.size()) {
      if (groupCount != 0) {
        // After the previous group's items, each later group skips one slot for its own header:
        // offset 3 (the last item of group 0) becomes header position 4.
        positionOffset++
      }
      groupPositions[groupCount] = positionOffset
      positionOffset += documentGroups.valueAt(groupCount).size
      mDocumentCount += documentGroups.valueAt(groupCount).size
      groupCount++
    }
    return mDocumentCount
  }

  private fun isGroupHeader(position: Int): Boolean {
    // This is a linear scan of header positions, and it returns false for every position while
    // groupPositions is still empty.
    return groupPositions.containsValue(position)
  }

  internal fun setItemChecked(isLocalDocument: Boolean, position: Int, isChecked: Boolean) {
    // Positions of results without a document are never stored, but the listener is still notified
    // with the flag.
    if (!isLocalDocument) {
      if (isChecked) {
        if (!checkedItems.contains(position)) checkedItems.add(position)
      } else {
        if (checkedItems.contains(position)) checkedItems.remove(Integer.valueOf(position))
      }
    }
    listener.onItemChecked(isLocalDocument)
  }

  internal fun isItemChecked(data: DSDocumentResult): Boolean {
    // Rebuilds the item's adapter position from its day. A zero create date falls back to the
    // modification time of the first page's file, which needs at least one page.
    var savedTime = data.getCreateDate()
    if (savedTime == 0L) savedTime = File(data.getPages()[0].path).lastModified()
    val groupPosition: Int = documentGroups.indexOfKey(-DateUtils.accurateToDay(savedTime))
    // indexOf finds the entry through DSDocumentResult equality.
    val itemOffset: Int = documentGroups.valueAt(groupPosition).indexOf(data)
    // +1 skips the group header
    val itemPosition = groupPositions[groupPosition]!! + itemOffset + 1
    return itemPosition != -1 && checkedItems.contains(itemPosition)
  }

  /**
   * groupPosition arrives as the header's adapter position and is turned into a group index by
   * searching groupPositions. A position with no match falls back to group 0.
   */
  private fun getGroupTitle(groupPosition: Int): String {
    var groupPosition = groupPosition
    var networkDocumentIndex = 0
    for ((key, value) in groupPositions) {
      if (value == groupPosition) {
        networkDocumentIndex = key
        break
      }
    }
    groupPosition = networkDocumentIndex
    val group = abs(documentGroups.keyAt(groupPosition))
    // Days before the start of this week get a formatted date. Otherwise the day is labelled today
    // or yesterday, and any other day this week gets its weekday name.
    if (DateUtils.getWeekStartTime() > group) {
      val formatString: String = context.getString(
        R.string.common_document_list_group_title_format
      )
      // The date pattern comes from resources and is always formatted with the simplified Chinese
      // locale, unlike the weekday name below.
      val sdf = SimpleDateFormat(formatString, Locale.SIMPLIFIED_CHINESE)
      return sdf.format(group)
    }
    if (DateUtils.getTodayStartTime() <= group) {
      return context.getString(R.string.today)
    }
    if (DateUtils.getYesterdayStartTime() <= group) {
      return context.getString(R.string.yesterday)
    }
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(group)
    return calendar.getDisplayName(
      Calendar.DAY_OF_WEEK, Calendar.LONG,
      Locale.getDefault()
    )
  }

  fun replaceItems(items: LongSparseArray<ArrayList<DSDocumentResult>>) {
    // Because the given array itself is stored, clearItems later empties the caller's instance
    // too. Clearing groupPositions forces the next count to rebuild the header positions.
    documentGroups = items
    groupPositions.clear()
    notifyDataSetChanged()
  }

  fun clearItems() {
    documentGroups.clear()
    groupPositions.clear()
    notifyDataSetChanged()
  }

  fun getItem(position: Int): DSDocumentResult {
    var groupCount = 0
    var groupForPosition = 0
    var lastSize = 0
    while (groupCount < documentGroups.size()) {
      // lastSize is the position of the next group's header, e.g. 4 for sizes 3 and 2, so callers
      // must pass document positions, not headers. Position 5 gives group 1, header 4, and index 5
      // - 4 - 1 = 0.
      lastSize += documentGroups.valueAt(groupCount).size + 1
      if (position <= lastSize) {
        groupForPosition = groupCount
        break
      }
      groupCount++
    }
    val group = documentGroups.valueAt(groupForPosition)
    val groupPosition = groupPositions[groupForPosition]!!
    return group[position - groupPosition - 1]
  }

  fun setMode(mode: Int) {
    // Any mode change drops the selection and rebinds every row so checkbox visibility follows the
    // new mode.
    this.mode = mode
    checkedItems.clear()
    notifyDataSetChanged()
  }

  fun checkedAllItem() {
    // Walks every adapter position. setItemChecked skips results without a document, yet
    // onItemChecked still fires once for every document.
    checkedItems.clear()
    val itemCount = itemCount
    for (i in 0 until itemCount) {
      if (!isGroupHeader(i)) {
        setItemChecked(getItem(i).document == null, i, true)
      }
    }
    notifyDataSetChanged()
  }

  fun getDocuments(): List<DSDocumentResult> {
    // Flattens the groups in ascending key order, so the newest day comes first.
    val documents: MutableList<DSDocumentResult> = ArrayList()
    for (i in 0 until documentGroups.size()) {
      documents.addAll(documentGroups.valueAt(i))
    }
    return documents
  }

  /**
   * Callbacks to the owning screen. onItemChecked receives the same flag that setItemChecked gets,
   * which is true for results without a document.
   */
  interface DocumentsListListener {
    fun onReUploadDocument(documentResult: DSDocumentResult?)
    fun onItemLongClick()
    fun onItemClick(documentResult: DSDocumentResult?)
    fun onItemChecked(isDocumentInProcess: Boolean)
  }

  inner class GroupHeaderHolder(view: View) : ViewHolder(view)
  inner class DocumentHolder(view: View) : ViewHolder(view)

  companion object {
    private const val MODE_SINGLE_SELECT = 1
    private const val MODE_BATCH_SELECT = 2
    const val ITEM_TYPE_GROUP_HEADER = 1
    const val ITEM_TYPE_GROUP_MEMBER = 2
  }
}
