/*
 * Handles the add-pages tap by opening the capture screen for a result, with request code 17, the
 * ADD_PAGES flag, the first page's scenario type and a page limit.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import android.widget.Toast

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.R
import norravio.android.scanner.ui.capture.CaptureActivity

internal class AddPagesClickListener(val activity: PreviewPagesActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    val intent =
        CaptureActivity.makeIntent(activity).putExtra("scanner.extra.ADD_PAGES", true)
    var remain = 0
    // In ID mode at most two pages are kept, so one existing page gives a limit of 1. Outside ID
    // mode the limit stays 0.
    if (activity.isIdMode) {
      if (activity.pages.size >= 2) {
        Toast.makeText(activity, R.string.id_mode_limit, Toast.LENGTH_SHORT).show()
        return
      }
      remain = 2 - activity.pages.size
    }
    intent.putExtra("scenario", activity.pages[0].scenarioType).putExtra("limit", remain)
    activity.startActivityForResult(intent, 17)
  }
}
