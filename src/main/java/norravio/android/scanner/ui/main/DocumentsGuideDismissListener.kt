/*
 * On click, triggers a click on the documents-list text view so that view's own handler runs. It
 * then removes the main activity's guide overlay if one is set.
 */
package norravio.android.scanner.ui.main

import android.view.View
import android.widget.TextView
import com.app.hubert.guide.core.Controller
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R

internal class DocumentsGuideDismissListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    activity.findViewById<TextView>(R.id.tvDocumentsList).performClick()
    val guideController: Controller? = activity.guideController
    if (guideController != null) {
      guideController.remove()
    }
    // The reference is reset even when it was already null, so any later guide click finds no
    // controller.
    activity.guideController = null
  }
}
