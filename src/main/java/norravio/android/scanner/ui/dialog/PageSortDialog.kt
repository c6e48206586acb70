/*
 * Shows a bottom-anchored dialog that lists document pages as draggable thumbnails, so the user
 * can reorder them or jump to one. The constructor sets up the window, an inline drag adapter over
 * the given pages, and the touch helper that moves items. The drag callbacks relabel page numbers
 * through a payload rebind. The sort callback receives the adapter's current list when a drag ends
 * and when the navigation view's start button is pressed. A thumbnail tap reports that page's
 * index and closes the dialog.
 */
package norravio.android.scanner.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.databinding.DialogPageSortBinding
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.decodeString
import norravio.android.scanner.widget.NavigationView

class PageSortDialog(context: Context, pages: List<DSPage>) {

  private val dialog: Dialog

  private var sortListener: ((List<DSPage>) -> Unit)? = null

  private var itemClickListener: ((Int) -> Unit)? = null

  init {
    val binding = DialogPageSortBinding.inflate(LayoutInflater.from(context))
    dialog = AppCompatDialog(context)
    dialog.setContentView(binding.root)
    // The navigation view's end action is disabled, and only the start action is handled below.
    binding.navigationView.endView.isEnabled = false
    val window = dialog.window!!
    window.setGravity(Gravity.BOTTOM)
    window.setBackgroundDrawableResource(android.R.color.transparent)
    window.setWindowAnimations(R.style.picker_view_slide_anim)
    // Full width and 90% of screen height: a display 2000 px tall gives 1800 px.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, context.resources.displayMetrics.heightPixels * 9 / 10)

    val adapter = object :
      BaseItemDraggableAdapter<DSPage, BaseViewHolder>(R.layout.recycler_item_document_details,
        pages) {

      override fun convert(helper: BaseViewHolder, item: DSPage) {
        updatePageNumber(helper)
        ImageLoader.getInstance().loadAndUpdatePicture(helper.getView(R.id.iv_document_details_page_thumbnail),
          item,
          null)

        helper.getView<View>(mToggleViewId).setOnClickListener {
          // Subtracting the header count from layoutPosition gives the index into the data list,
          // so the first page with no header reports 0.
          itemClickListener?.invoke(helper.layoutPosition - headerLayoutCount)
          dialog.dismiss()
        }
      }

      override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // A rebind that carries the matching payload only rewrites the one-based page label and
        // skips the thumbnail reload. Any other rebind runs convert in full.
        if (payloads.contains(decodeString(""))) {
          updatePageNumber(holder)
        } else {
          super.onBindViewHolder(holder, position, payloads)
        }
      }

      // Hides the add-page and checkbox views in the shared item layout, and shows adapter
      // position 0 as "1".
      private fun updatePageNumber(holder: BaseViewHolder) {
        holder.setGone(R.id.addPage, false)
          .setGone(R.id.checkbox, false)
          .setText(R.id.tv_document_details_page_index, "${holder.adapterPosition + 1}")
      }
    }
    val callback = ItemDragAndSwipeCallback(adapter)
    val itemTouchHelper = ItemTouchHelper(callback)
    itemTouchHelper.attachToRecyclerView(binding.rvDocumentDetailsContent)
    // Makes the thumbnail the drag handle and starts drags on long press, so a plain tap still
    // reaches the click listener set in convert.
    adapter.enableDragItem(itemTouchHelper, R.id.iv_document_details_page_thumbnail, true)
    adapter.setOnItemDragListener(object : OnItemDragListener {
      override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
      }

      override fun onItemDragMoving(source: RecyclerView.ViewHolder,
                                    from: Int,
                                    target: RecyclerView.ViewHolder,
                                    to: Int) {
        // Every move rebinds all rows with the payload, so the page labels follow the new order
        // while the user drags.
        adapter.notifyItemRangeChanged(0,
          adapter.itemCount,
          UserInfoInternal.J(""))
      }

      override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        // This runs after every drag, so the listener can fire several times before the dialog
        // closes.
        sortListener?.invoke(adapter.data)
        adapter.notifyItemRangeChanged(0,
          adapter.itemCount,
          UserInfoInternal.J(""))
      }
    })

    binding.rvDocumentDetailsContent.adapter = adapter

    binding.navigationView.setOnNavigationViewListener(object : NavigationView.SimpleOnNavigationViewListener() {
      override fun onStartClicked(view: View) {
        sortListener?.invoke(adapter.data)
        dialog.dismiss()
      }
    })

  }

  /**
   * The block runs before show, so any listeners it sets are in place when the dialog appears.
   */
  fun show(block: PageSortDialog.() -> Unit) {
    apply(block)
    dialog.show()
  }

  @JvmName("showWithSort")
  fun show(onSortComplete: (didSort: List<DSPage>) -> Unit) {
    show(block = { setListener(onSortComplete) })
  }

  fun setListener(listener: (didSort: List<DSPage>) -> Unit) {
    this.sortListener = listener
  }

  fun setOnItemClickListener(onItemClickListener: (position: Int) -> Unit) {
    this.itemClickListener = onItemClickListener
  }

  companion object {
    // Decodes a string whose characters were XOR-ed with two alternating keys
    @JvmStatic
    fun decode(s: String): String {
      val length = s.length
      val chars = CharArray(length)
      // Same alternating walk from the end, using 0x76 on the last character and 0x10 on the one
      // before it.
      var i = length - 1
      while (i >= 0) {
        val c = s[i]
        val prev = i - 1
        chars[i] = (c.code xor 0x76).toChar()
        if (prev < 0) {
          break
        }
        i -= 2
        chars[prev] = (s[prev].code xor 0x10).toChar()
      }
      return String(chars)
    }
  }

}
