/*
 * Handles taps on a scenario list item by mapping the tapped item's ScenarioType to an int code,
 * which is sent as an analytics event and saved to the default preferences. It then shows that
 * scenario and saves it as the last-used type. Any type not listed in the when maps to 0, which
 * skips the event and the preference write, but the scenario is still shown and saved.
 */
package norravio.android.scanner.ui.main

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.ocr.WordsResult

internal class ScenarioItemClickListener(
  private val activity: MainActivity
) : BaseQuickAdapter.OnItemClickListener {

  public override fun onItemClick(
    adapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
  ) {
    // The codes are DOCUMENT 1, BUSINESS_CARD 2, BLACK_BOARD 3, ID 4 and DRAWING 6. For example,
    // tapping an ID item sends and stores 4.
    val currentType: Int
    val go: ScenarioType = activity.mScenarioAdapter.getData().get(position).type
    when (go) {
      ScenarioType.DOCUMENT -> {
        currentType = 1
      }

      ScenarioType.BLACK_BOARD -> {
        currentType = 3
      }

      ScenarioType.BUSINESS_CARD -> {
        currentType = 2
      }

      ScenarioType.ID -> {
        currentType = 4
      }

      ScenarioType.DRAWING -> {
        currentType = 6
      }

      else -> {
        currentType = 0
      }
    }
    if (currentType != 0) {
      RecordEvent.getInstance().onTeaEvent(WordsResult.decodeString(""), currentType)
      var defaultSharedPreferences: SharedPreferences =
          PreferenceManager.getDefaultSharedPreferences(activity)
      defaultSharedPreferences.edit().putInt("", currentType).apply()
    }
    // Both calls read the item at the same position, so they see the same type as go as long as
    // the adapter data has not changed.
    activity.showScenario(activity.mScenarioAdapter.getData().get(position).type)
    activity.saveLastUseScenarioType(activity.mScenarioAdapter.getData().get(position).type)
  }
}
