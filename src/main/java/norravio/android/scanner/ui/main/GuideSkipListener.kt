/*
 * On skip, the scenario view is shown first by calling the activity's no-argument showScenario.
 * The page guide overlay is then removed if present, and pageGuideController is set to null in
 * either case.
 */
package norravio.android.scanner.ui.main

import android.view.View
import com.app.hubert.guide.core.Controller
import com.bytedance.applog.tracker.Tracker

internal class GuideSkipListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    activity.showScenario()
    val pageGuideController: Controller? = activity.pageGuideController
    if (pageGuideController != null) {
      pageGuideController.remove()
    }
    activity.pageGuideController = null
  }
}
