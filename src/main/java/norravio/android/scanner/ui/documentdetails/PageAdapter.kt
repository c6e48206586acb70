/*
 * Shows a document's pages in a RecyclerView, each with a thumbnail, a page number and, in
 * multi-select mode, a checkbox. submitList reshapes the incoming list before diffing: in NONE
 * mode it may append an add-page tile, and a combinable first page cuts the list to that page
 * alone. A click opens the editor or toggles the page's checked state, depending on the activity's
 * current choice mode. updateDocument follows every commit with a payload rebind so numbers and
 * checkboxes catch up.
 */
package norravio.android.scanner.ui.documentdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder

import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.ui.main.ChoiceMode
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.dsPageDiffCallback
import norravio.android.scanner.util.isCombinable
import norravio.android.scanner.util.isCombinedSafe
import norravio.android.scanner.util.scenarioTypeOrNull

internal class PageAdapter(private val activity: DocumentDetailsActivity) :
    ListAdapter<DSPage, BaseViewHolder>(dsPageDiffCallback) {

    /**
     * Identified everywhere with ==, so DSPage's equals decides what counts as this tile.
     */
    private val addPagePlaceholder = DSPage()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_document_details, parent, false)
        val holder = BaseViewHolder(view)
        holder.itemView.setOnClickListener {
            // The listener is set once per holder and reads the position at click time; a holder
            // that reports NO_POSITION ignores the click.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            when (activity.currentChoiceMode) {
                ChoiceMode.NONE -> {
                    if (getItem(holder.adapterPosition) == addPagePlaceholder) {
                        // the add-page item hands over the position of the last real page
                        val position = if (holder.adapterPosition > 0) holder.adapterPosition - 1 else 0
                        // Only the add-page tile passes true to openEditor; real pages pass their
                        // own adapter position.
                        activity.openEditor(position, true)
                        return@setOnClickListener
                    }
                    activity.openEditor(holder.adapterPosition)
                }
                ChoiceMode.MULTIPLE -> {
                    val page = getItem(holder.adapterPosition)
                    // Toggles against the activity's current checked state rather than the
                    // holder's checkbox.
                    activity.viewModel.setPageChecked(page, !activity.isPageChecked(page))
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A full bind sets visibility and labels, then loads the thumbnail for every real page in
        // either mode; the placeholder has no picture to load.
        val page = getItem(position)
        bindItemState(holder, position, page)
        when (activity.currentChoiceMode) {
            ChoiceMode.NONE -> {
                if (page != addPagePlaceholder) {
                    ImageLoader.getInstance()
                        .loadAndUpdatePicture(
                            holder.getView<ImageView>(R.id.iv_document_details_page_thumbnail),
                            page,
                            null
                        )
                }
            }
            ChoiceMode.MULTIPLE -> {
                if (page != addPagePlaceholder) {
                    ImageLoader.getInstance()
                        .loadAndUpdatePicture(
                            holder.getView<ImageView>(R.id.iv_document_details_page_thumbnail),
                            page,
                            null
                        )
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // When the payloads hold the UserInfoInternal.J marker, only visibility, the checkbox and
        // the number are refreshed and the thumbnail is left alone; any other payload falls
        // through to the full bind.
        if (payloads.contains(UserInfoInternal.J(""))) {
            val page = getItem(position)
            bindItemState(holder, position, page)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * i is the adapter position shown one-based, so position 0 reads "1". Each branch sets every
     * view it touches, checkbox included, because holders are recycled between the tile and real
     * pages.
     */
    private fun bindItemState(holder: BaseViewHolder, i: Int, page: DSPage) {
        when (activity.currentChoiceMode) {
            ChoiceMode.NONE -> {
                if (page == addPagePlaceholder) {
                    holder
                        .setVisible(R.id.addPage, true)
                        .setVisible(R.id.cardView, false)
                        .setVisible(R.id.checkbox, false)
                        .setChecked(R.id.checkbox, false)
                        .setVisible(R.id.tv_document_details_page_index, false)
                } else {
                    holder
                        .setVisible(R.id.addPage, false)
                        .setVisible(R.id.cardView, true)
                        .setVisible(R.id.checkbox, false)
                        .setChecked(R.id.checkbox, false)
                        .setVisible(R.id.tv_document_details_page_index, true)
                        .setText(R.id.tv_document_details_page_index, "${i + 1}")
                }
            }
            ChoiceMode.MULTIPLE -> {
                // The MULTIPLE branch still checks for the placeholder, since a list committed in
                // NONE mode can keep the tile after the mode changes.
                if (page == addPagePlaceholder) {
                    holder
                        .setVisible(R.id.addPage, true)
                        .setVisible(R.id.cardView, false)
                        .setVisible(R.id.checkbox, false)
                        .setChecked(R.id.checkbox, false)
                        .setVisible(R.id.tv_document_details_page_index, false)
                } else {
                    holder
                        .setVisible(R.id.addPage, false)
                        .setVisible(R.id.cardView, true)
                        .setVisible(R.id.checkbox, true)
                        .setChecked(R.id.checkbox, activity.isPageChecked(page))
                        .setVisible(R.id.tv_document_details_page_index, true)
                        .setText(R.id.tv_document_details_page_index, "${i + 1}")
                }
            }
        }
    }

    /**
     * The callback runs once the diffed list is committed and then rebinds every item, so pages
     * the diff treats as unchanged still get their new number after a deletion or reorder.
     */
    fun updateDocument(document: DSDocumentResult) {
        submitList(document.pages) {
            notifyItemRangeChanged(0, itemCount, UserInfoInternal.J(""))
        }
    }

    /**
     * Every submission, including one from updateDocument, passes through here, so the shown list
     * can differ from document.pages by the trailing tile or by being cut to one page.
     */
    override fun submitList(list: MutableList<DSPage>?, commitCallback: Runnable?) {
        when (activity.currentChoiceMode) {
            ChoiceMode.NONE -> {
                // A null or empty list is passed on unchanged, so an empty document shows no
                // add-page tile.
                if (list.isNullOrEmpty()) {
                    super.submitList(list, commitCallback)
                    return
                }
                val pages = ArrayList<DSPage>()
                val firstPage = list.first()
                if (firstPage.isCombinable() && firstPage.isCombinedSafe()) {
                    // just leave the first page there
                    pages.add(firstPage)
                } else {
                    pages.addAll(list)
                    // A null or 0 limit means no limit and the tile is added; with a limit of 5,
                    // three pages add it and five pages do not.
                    if ((firstPage.scenarioTypeOrNull()?.limit ?: 0).takeIf { it != 0 }
                            ?.let { it > list.size } != false) {
                        // If reach limit, do not show add button anymore.
                        pages += addPagePlaceholder
                    }
                }
                super.submitList(pages, commitCallback)
            }
            ChoiceMode.MULTIPLE -> {
                if (list.isNullOrEmpty()) {
                    super.submitList(list, commitCallback)
                    return
                }
                // Same trimming as NONE mode, but the add-page tile is never appended.
                val pages = ArrayList<DSPage>()
                val firstPage = list.first()
                if (firstPage.isCombinable() && firstPage.isCombinedSafe()) {
                    // just leave the first page there
                    pages.add(firstPage)
                } else {
                    pages.addAll(list)
                }
                super.submitList(pages, commitCallback)
            }
        }
    }
}
