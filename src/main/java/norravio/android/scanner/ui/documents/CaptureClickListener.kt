/*
 * Capture button listener that starts the capture screen for a result, which the fragment then
 * receives in onActivityResult.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.ui.capture.CaptureActivity

internal class CaptureClickListener
  (private val fragment: DocumentsFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    // When the fragment is not attached its activity is null and the click does nothing beyond
    // being logged.
    fragment.activity?.let {
      // 272: request code of the capture screen
      fragment.startActivityForResult(CaptureActivity.makeIntent(it), 272)
    }
  }
}
