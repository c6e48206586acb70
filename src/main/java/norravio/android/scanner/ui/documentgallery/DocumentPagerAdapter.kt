/*
 * ViewPager adapter that shows one zoomable PhotoView per page of the given list and loads each
 * page's preview into it through ImageLoader.
 */
package norravio.android.scanner.ui.documentgallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.github.chrisbanes.photoview.PhotoView
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.task.ImageLoader

internal class DocumentPagerAdapter
  (private val context: Context, val pages: ArrayList<DSPage>) : PagerAdapter() {
  override fun isViewFromObject(view: View, obj: Any): Boolean {
    // The view returned by instantiateItem doubles as the page key, so plain identity with the
    // view is enough.
    return view == obj
  }

  override fun getCount(): Int {
    return pages.size
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val imageView = PhotoView(context)
    // The view is attached before the preview load starts, so the load works on a view that is
    // already in the pager.
    container.addView(imageView)
    ImageLoader.getInstance().loadDocumentPreview(imageView, pages[position])
    return imageView
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    container.removeView(obj as View)
  }

  override fun getItemPosition(obj: Any): Int {
    // Reporting every item as gone makes notifyDataSetChanged rebuild all visible pages, which
    // picks up edits or reordering in pages.
    return PagerAdapter.POSITION_NONE
  }
}
