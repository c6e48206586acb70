/*
 * Click listener that logs the click and, only while the activity reports the document as not
 * editable, shows a short hint toast.
 */
package norravio.android.scanner.ui.documentgallery

import android.view.View
import android.widget.Toast
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R

internal class NotEditableClickListener
  (private val activity: DocumentGalleryActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    // When the document is editable the click is only logged.
    if (!activity.isEditable) {
      val toast = Toast.makeText(activity, R.string.document_not_editable_hint,
        Toast.LENGTH_SHORT)
      toast.show()
    }
  }
}
