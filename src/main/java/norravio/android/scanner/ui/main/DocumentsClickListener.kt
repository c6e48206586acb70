/*
 * Handles a click in three steps: it reports the view to the click tracker, sends an analytics
 * event with a null parameter, and then opens the documents screen from the main activity.
 */
package norravio.android.scanner.ui.main

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.ui.documents.DocumentsActivity

internal class DocumentsClickListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    RecordEvent.getInstance().onTeaEvent(CrashReport.decodeString(""), null)
    activity.startActivity(DocumentsActivity.makeIntent(activity))
  }
}
