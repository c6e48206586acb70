/*
 * On click, sends an analytics event and saves the int 5 to the default shared preferences. It
 * then shows the activity's current scenario, or DOCUMENT when the activity reports none.
 */
package norravio.android.scanner.ui.main

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.newbieguide.GuideHelper

internal class ScenarioGuideClickListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    // The value 5 sent here matches the int saved just below, and it is the one code that
    // ScenarioItemClickListener never sends.
    RecordEvent.getInstance().onTeaEvent(GuideHelper.decodeString(""), 5)
    var defaultSharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(activity)
    defaultSharedPreferences.edit().putInt("", 5).apply()
    var currentScenarioType: ScenarioType? = activity.currentScenarioType()
    if (currentScenarioType == null) {
      currentScenarioType = ScenarioType.DOCUMENT
    }
    // The second argument here is false, whereas ScenarioItemClickListener calls the one-argument
    // form.
    activity.showScenario(currentScenarioType, false)
  }
}
