/*
 * Passes the scenario cards to the cards adapter and rebuilds both scenario spinners, which share
 * one ArrayAdapter. Entry 0 is the all-documents label, followed by one title per card in list
 * order, and the selection follows viewModel.scenarioType.
 */
package norravio.android.scanner.ui.main

import android.widget.ArrayAdapter
import norravio.android.scanner.R
import norravio.android.scanner.ui.capture.ScenarioType

internal class ScenarioSpinnerUpdater(
  private val adapter: ScenarioCardsAdapter,
  private val fragment: MainFragment
) : (List<ScenarioCard>) -> Unit {
  override fun invoke(t: List<ScenarioCard>) {
    updateScenarioSpinners(t)
  }

  private fun updateScenarioSpinners(list: List<ScenarioCard>) {
    adapter.submitList(list)
    val spinnerList = Array(list.size + 1) { "" }
    for (index in spinnerList.indices) {
      spinnerList[index] = if (index == 0) {
        fragment.getString(R.string.module_main_all_documents)
      } else {
        fragment.getString(list[index - 1].cardTitleTextResId)
      }
    }
    val last = ArrayAdapter(
        fragment.requireContext(),
        R.layout.spinner_item_main,
        spinnerList
    )
    last.setDropDownViewResource(R.layout.spinner_dropdown_item_main)
    fragment.binding.fixed.spinner.adapter = last
    fragment.binding.floating.spinner.adapter = last
    val eventValue: ScenarioType? = fragment.viewModel.scenarioType.value
    // The index stays -1 if scenarioType is null or matches no card, so setSelection(0) picks all
    // documents. For example, a match at card 2 selects spinner entry 3, because the all-documents
    // label comes first.
    var targetIndex = -1
    if (eventValue != null) {
      for (i in list.indices) {
        if (list[i].type == eventValue) {
          targetIndex = i
          break
        }
      }
    }
    fragment.binding.fixed.spinner.setSelection(targetIndex + 1)
    fragment.binding.floating.spinner.setSelection(targetIndex + 1)
  }
}
