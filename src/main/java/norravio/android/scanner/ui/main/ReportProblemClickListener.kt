/*
 * Opens the problem-report web form in H5Activity, using the localized report-problem string as
 * the page title. The form address is a fixed string in the code.
 */
package norravio.android.scanner.ui.main

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.sdk.ui.web.H5Activity

internal class ReportProblemClickListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    val title: String = activity.getString(R.string.module_settings_report_problem)
    val path: String = "https://jinshuju.net/f/FORM_ID_PLACEHOLDER"
    H5Activity.startActivity(activity, path, title)
  }
}
