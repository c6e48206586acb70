/*
 * Opens the gallery at the clicked page's position in the adapter's list.
 */
package norravio.android.scanner.ui.documentdetails

import android.view.View

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.data.DSPage

internal class PageClickListener(
  private val adapter: DocumentPagesAdapter,
  private val page: DSPage,
) : View.OnClickListener {

  override fun onClick(view: View) {
    Tracker.onClick(view)
    // indexOf returns the first equal entry, or -1 if the page is no longer in the list.
    DocumentPagesAdapter.getActivity(adapter)
      .showGalleryUi(DocumentPagesAdapter.getItems(adapter).indexOf(page))
  }
}
