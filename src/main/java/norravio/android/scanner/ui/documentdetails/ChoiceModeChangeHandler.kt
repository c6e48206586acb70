/*
 * Switches the document screen's bars between normal navigation and multi-select, then syncs the
 * delete control with the view model's checked pages.
 */
package norravio.android.scanner.ui.documentdetails

import android.view.View

import kotlin.Unit

import norravio.android.scanner.ui.main.ChoiceMode

internal class ChoiceModeChangeHandler(private val activity: DocumentDetailsActivity) :
  kotlin.jvm.functions.Function1<ChoiceMode, kotlin.Unit> {
  override fun invoke(mode: ChoiceMode) = updateBarsForMode(mode)

  fun updateBarsForMode(mode: ChoiceMode): Unit = when (mode) {
    ChoiceMode.NONE -> {
      activity.binding.navigationView.visibility = View.VISIBLE
      activity.binding.navigationChoice.visibility = View.GONE
      activity.binding.bottomBarChoice.visibility = View.GONE
    }
    ChoiceMode.MULTIPLE -> {
      // INVISIBLE keeps the navigation view's layout space, unlike the GONE used for the choice
      // bars in NONE mode.
      activity.binding.navigationView.visibility = View.INVISIBLE
      activity.binding.navigationChoice.visibility = View.VISIBLE
      activity.binding.bottomBarChoice.visibility = View.VISIBLE
    }
  }.also {
    // Runs after either branch; a null or empty checked set disables delete.
    activity.binding.tvDocumentsDelete.isEnabled =
        !activity.viewModel.checkedPages.value.isNullOrEmpty()
  }
}
