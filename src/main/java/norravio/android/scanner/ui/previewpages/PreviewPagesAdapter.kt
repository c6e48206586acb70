/*
 * Binds each page in a draggable list to a thumbnail and a selection checkbox, while the selection
 * state itself lives in the owning preview activity. In edit mode, tapping the row or the checkbox
 * toggles the page through checkedPage or uncheckedPage and then refreshes the activity's
 * selection UI. Outside edit mode, tapping a row opens the page editor at that row's adapter
 * position.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.task.ImageLoader

class PreviewPagesAdapter(internal val activity: PreviewPagesActivity) :
        BaseItemDraggableAdapter<DSPage, BaseViewHolder>(R.layout.recycler_item_preview_page, null) {
    override fun convert(helper: BaseViewHolder, item: DSPage) {
        ImageLoader.getInstance().loadPreview(helper.getView<ImageView>(R.id.iv_preview_page_thumbnail), item)
        val ck = helper.getView<AppCompatCheckBox>(R.id.iv_document_checkbox)
        // The listener is attached before isChecked is set from the activity, so restoring a
        // recycled row's checked state also fires it and reports that page to the activity again.
        ck.setOnCheckedChangeListener { ck, b ->
            if (b) {
                activity.checkedPage(item)
            } else {
                activity.uncheckedPage(item)
            }
            activity.setSelectModeUi()
        }
        if (activity.isEditMode) {
            helper.setVisible(R.id.iv_document_checkbox, true)
            ck.isChecked = activity.isPageChecked(item)
        } else {
            helper.setGone(R.id.iv_document_checkbox, false)
        }
        helper.itemView.setOnClickListener {
            if (activity.isEditMode) {
                if (activity.isPageChecked(item)) {
                    activity.uncheckedPage(item)
                    ck.isChecked = false
                } else {
                    activity.checkedPage(item)
                    ck.isChecked = true
                }
                activity.setSelectModeUi()
            } else {
                activity.goEditPages(helper.adapterPosition)
            }
        }
    }

    /**
     * Removes every listed page from the adapter's data and redraws the whole list; listed pages
     * that are not present are ignored.
     */
    internal fun removeAll(c: MutableList<out DSPage>) {
        data.removeAll(c)
        notifyDataSetChanged()
    }
}
