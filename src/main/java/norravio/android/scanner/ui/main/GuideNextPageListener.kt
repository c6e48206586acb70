/*
 * Moves the main activity's guide overlay to page index 1 on click. When no controller is set, the
 * click is tracked and nothing else happens.
 */
package norravio.android.scanner.ui.main

import android.view.View
import com.app.hubert.guide.core.Controller
import com.bytedance.applog.tracker.Tracker

internal class GuideNextPageListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    val guideController: Controller? = activity.guideController
    if (guideController != null) {
      guideController.showPage(1)
    }
  }
}
