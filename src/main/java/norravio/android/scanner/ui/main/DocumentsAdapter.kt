/*
 * Displays the scanned document list in a RecyclerView, with ListAdapter using
 * dsDocumentDiffCallback to work out row changes. Each row shows a selection checkbox, a display
 * name, a subtitle (page count, creation date, file size), a thumbnail and a sync status, all read
 * from the document and from the fragment's current state at bind time. Tapping a row passes the
 * document to documentClicked, unless that document is still processing. A partial bind path
 * redraws only the checkbox when a matching payload arrives, so a selection change does not reload
 * text or thumbnails.
 */
package norravio.android.scanner.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.util.DSDocumentResultUtils
import norravio.android.scanner.util.dsDocumentDiffCallback
import norravio.android.scanner.util.isInProcess
import norravio.android.scanner.util.readablePageSize
import norravio.android.sdk.util.UiUtils

/**
 * The fragment supplies choiceMode, isDocumentSelected, isAutoUpload, resources and a context, so
 * it must be attached whenever rows bind; documentClicked only ever gets documents that are not in
 * process.
 */
class DocumentsAdapter(
    private val fragment: MainFragment,
    private val documentClicked: (DSDocumentResult) -> Unit,
) :
    ListAdapter<DSDocumentResult, DocumentViewHolder>(dsDocumentDiffCallback) {

    /**
     * One formatter, built with the default locale and a pattern from ScenarioCard.decodeString,
     * is shared by every row to format createDate.
     */
    private val dateFormat = SimpleDateFormat(
        ScenarioCard.decodeString(""),
        Locale.getDefault()
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = DocumentViewHolder(inflater, parent)
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not when the holder is created, so it
            // follows moved rows; a row being removed reports NO_POSITION, and calling getItem
            // with that would fail.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val document = getItem(holder.adapterPosition)
            // A document that is still being processed cannot be opened and shows a toast instead.
            if (document.isInProcess()) {
                UiUtils.showToast(R.string.common_document_in_process)
            } else {
                documentClicked(document)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int, payloads: List<Any>) {
        // Only a payload list that contains this token takes the checkbox-only path. An empty
        // list, or any other payload, falls through to super, which runs the full two-argument
        // bind below.
        if (payloads.contains(ScenarioCard.decodeString(""))) {
            val document = getItem(position)
            // This repeats the checkbox logic of the full bind, so any change to one must also be
            // made to the other.
            when (fragment.choiceMode) {
                ChoiceMode.NONE -> {
                    holder.binding.checkbox.visibility = View.GONE
                }

                ChoiceMode.MULTIPLE -> {
                    holder.binding.checkbox.visibility = View.VISIBLE
                    holder.binding.checkbox.setImageResource(
                        if (fragment.isDocumentSelected(document)) {
                            R.drawable.ic_check_circle_checked
                        } else {
                            R.drawable.ic_check_circle_normal
                        }
                    )
                }
            }
            // Returning here skips the full rebind, so the name, subtitle, thumbnail and sync
            // views keep their current content.
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = getItem(position)
        // Both branches set the checkbox visibility, because a recycled holder may still show the
        // state left by its last row.
        when (fragment.choiceMode) {
            ChoiceMode.NONE -> {
                holder.binding.checkbox.visibility = View.GONE
            }
            ChoiceMode.MULTIPLE -> {
                holder.binding.checkbox.visibility = View.VISIBLE
                holder.binding.checkbox.setImageResource(
                    if (fragment.isDocumentSelected(document)) {
                        R.drawable.ic_check_circle_checked
                    } else {
                        R.drawable.ic_check_circle_normal
                    }
                )
            }
        }
        holder.binding.tvDocumentDisplayName.text =
            DSDocumentResultUtils.getDisplayName(fragment.requireContext(), document.name)
        // The page count is used twice: once to pick the plural form and once as the first format
        // argument. For example, 1 selects the singular form and 3 the plural form, and the date
        // and file size fill the following arguments in order.
        document.readablePageSize().let { pageSize ->
            holder.binding.subtitle.text = fragment.resources.getQuantityString(
                R.plurals.common_document_subtitle,
                pageSize,
                pageSize,
                dateFormat.format(Date(document.createDate)),
                DSDocumentResultUtils.getDocSize(document.path)
            )
        }

        // The first page's picture is preferred. If the document has no pages, thumbnailPath is
        // used when it is set; if neither exists, no image load starts for this row.
        val page = document.pages.firstOrNull()
        if (page != null) {
            ImageLoader.getInstance()
                .loadAndUpdatePicture(holder.binding.ivDocumentThumbnail, page, null)
        } else {
            if (!document.thumbnailPath.isNullOrEmpty()) {
                ImageLoader.getInstance()
                    .loadImageFile(holder.binding.ivDocumentThumbnail, document.thumbnailPath)
            }
        }

        when {
            // The in-process check comes first, so it takes priority over any synced value. After
            // that, synced is treated three ways: null means not uploaded yet, true means
            // uploaded, and false means the upload failed. Every branch sets the text, colour,
            // icon and spinner visibility, so a recycled row keeps none of its old status.
            document.isInProcess() -> {
                holder.binding.tvDocumentSync.setText(R.string.updating)
                holder.binding.tvDocumentSync.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.doc_sync_text
                    )
                )
                holder.binding.ivDocumentSync.visibility = View.GONE
                holder.binding.pbDocumentInProcess.visibility = View.VISIBLE
            }

            document.synced == null -> {
                // With auto upload on, a document that has not synced yet shows a spinner. With it
                // off, the row shows a local-storage icon instead.
                if (fragment.isAutoUpload) {
                    holder.binding.tvDocumentSync.setText(R.string.synchronizing)
                    holder.binding.tvDocumentSync.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.doc_sync_text
                        )
                    )
                    holder.binding.ivDocumentSync.visibility = View.GONE
                    holder.binding.pbDocumentInProcess.visibility = View.VISIBLE
                } else {
                    holder.binding.tvDocumentSync.setText(R.string.save_locally)
                    holder.binding.tvDocumentSync.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.doc_sync_text
                        )
                    )
                    holder.binding.ivDocumentSync.visibility = View.VISIBLE
                    holder.binding.ivDocumentSync.setImageResource(
                        R.drawable.home_local
                    )
                    holder.binding.pbDocumentInProcess.visibility = View.GONE
                }
            }

            document.synced == true -> {
                holder.binding.tvDocumentSync.setText(R.string.sync_to_cloud)
                holder.binding.tvDocumentSync.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.doc_sync_text
                    )
                )
                holder.binding.ivDocumentSync.visibility = View.VISIBLE
                holder.binding.ivDocumentSync.setImageResource(
                    R.drawable.home_cloud
                )
                holder.binding.pbDocumentInProcess.visibility = View.GONE
            }

            document.synced == false -> {
                holder.binding.tvDocumentSync.setText(R.string.fail_to_sync)
                holder.binding.tvDocumentSync.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.fail_to_sync
                    )
                )
                holder.binding.ivDocumentSync.visibility = View.VISIBLE
                holder.binding.ivDocumentSync.setImageResource(R.drawable.home_fail)
                holder.binding.pbDocumentInProcess.visibility = View.GONE
            }
        }
    }
}
