/*
 * Grid adapter for a document's pages. Each cell loads the page preview into its thumbnail and,
 * when tapped, opens the gallery at that page. The companion accessors give PageClickListener the
 * item list and the activity.
 */
package norravio.android.scanner.ui.documentdetails

import android.widget.ImageView

import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.ui.base.CommonGridAdapter
import norravio.android.scanner.ui.base.RecyclerAdapter

internal class DocumentPagesAdapter(
  private val activity: DocumentDetailsActivity,
  items: List<DSPage>,
) : CommonGridAdapter<DSPage>(activity, items, R.layout.recycler_item_document_details) {

  override fun bindView(holder: RecyclerAdapter.ViewHolder, page: DSPage) {
    // The !! throws if the item layout lacks the thumbnail view.
    val thumbnailImageView = holder.findViewById(
      R.id.iv_document_details_page_thumbnail
    )!! as ImageView
    ImageLoader.getInstance().loadDocumentPreview(thumbnailImageView, page)
    // A fresh listener on each bind holds the page now bound, so a recycled holder opens the page
    // it currently shows.
    holder.itemView.setOnClickListener(PageClickListener(this, page))
  }

  companion object {
    @JvmStatic
    fun getItems(adapter: DocumentPagesAdapter): List<DSPage> {
      return adapter.mItems
    }

    @JvmStatic
    fun getActivity(adapter: DocumentPagesAdapter): DocumentDetailsActivity = adapter.activity
  }
}
