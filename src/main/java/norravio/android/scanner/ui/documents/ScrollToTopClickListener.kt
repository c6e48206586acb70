/*
 * Title click listener that detects a double click.
 */
package norravio.android.scanner.ui.documents

import android.os.SystemClock
import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class ScrollToTopClickListener
  (private val fragment: DocumentsFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    Tracker.onClick(view)
    // two clicks within 200 ms scroll the list to the top
    if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 200L) {
      // lastClickTime is not updated here, so clicks at 0, 150 and 300 ms all measure from 0 and
      // the third click starts a new timing window.
      fragment.smoothScrollToTop()
    } else {
      fragment.lastClickTime = SystemClock.elapsedRealtime()
    }
  }
}
