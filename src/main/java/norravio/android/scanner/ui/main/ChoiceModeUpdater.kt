/*
 * Shows the current choice mode in both the fixed and floating header bars, then refreshes the
 * document list. In NONE mode the spinner and checkbox show, and in MULTIPLE mode the
 * selected-count label and finish control show instead. Any other mode hides all four.
 */
package norravio.android.scanner.ui.main

import androidx.core.view.isVisible
import norravio.android.scanner.R

internal class ChoiceModeUpdater(private val fragment: MainFragment, private val adapter: DocumentsAdapter) : (ChoiceMode) -> Unit {

    override fun invoke(choiceMode: ChoiceMode) {
        updateSelectionViews(choiceMode)
    }

    fun updateSelectionViews(choiceMode: ChoiceMode) {
        fragment.binding.fixed.spinner.isVisible = ChoiceMode.NONE == choiceMode
        fragment.binding.fixed.selected.isVisible = ChoiceMode.MULTIPLE == choiceMode
        fragment.binding.fixed.checkbox.isVisible = ChoiceMode.NONE == choiceMode
        fragment.binding.fixed.finish.isVisible = ChoiceMode.MULTIPLE == choiceMode
        // The label text is set in every mode from the view model's selected count, even while the
        // label is hidden.
        fragment.binding.fixed.selected.text =
            fragment.getString(R.string.module_main_selected, fragment.viewModel.selectedCount)

        fragment.binding.floating.spinner.isVisible = ChoiceMode.NONE == choiceMode
        fragment.binding.floating.selected.isVisible = ChoiceMode.MULTIPLE == choiceMode
        fragment.binding.floating.checkbox.isVisible = ChoiceMode.NONE == choiceMode
        fragment.binding.floating.finish.isVisible = ChoiceMode.MULTIPLE == choiceMode
        fragment.binding.floating.selected.text =
            fragment.getString(R.string.module_main_selected, fragment.viewModel.selectedCount)
        // Notifies every position from 0 to itemCount with a payload, so each item is rebound for
        // the new mode.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, Event.J(""))
    }
}
