/*
 * Click listener that only logs the click, used where a view must consume clicks without acting on
 * them.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
  }
}
