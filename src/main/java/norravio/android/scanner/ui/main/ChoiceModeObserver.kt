/*
 * Moves the bottom app bar and toggles the bottom action bar when the choice mode changes.
 * MULTIPLE hides the app bar and shows the action bar, NONE reverses this, and null leaves both
 * unchanged.
 */
package norravio.android.scanner.ui.main

import android.view.View

internal class ChoiceModeObserver(private val activity: MainActivity) :
  (ChoiceMode?) -> Unit {
  override fun invoke(mode: ChoiceMode?) = onChoiceModeChanged(mode)

  private fun onChoiceModeChanged(mode: ChoiceMode?) {
    when (mode) {
      ChoiceMode.NONE -> {
        activity.binding.bottomAppBar
            .animate()
            .translationY(0f)
            .start()
        activity.binding.bottomActionBar.visibility = View.GONE
      }

      ChoiceMode.MULTIPLE -> {
        activity.binding.bottomAppBar
            .animate()
            .translationY(activity.binding.bottomAppBar.measuredHeight.toFloat())
            .start()
        activity.binding.bottomActionBar.visibility = View.VISIBLE
      }

      else -> {
      }
    }
  }
}
