/*
 * Back button listener that logs the click and then passes it on to the gallery activity's
 * onBackClick.
 */
package norravio.android.scanner.ui.documentgallery

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class GalleryClickListener
  (private val activity: DocumentGalleryActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    activity.onBackClick()
  }
}
