/*
 * On a scenario card tap, records a document-creation event tagged as coming from the header, then
 * asks the view model to post a capture event for the card's type.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.event.ScanButtonType

internal class ScenarioCardClickHandler(private val fragment: MainFragment) : (ScenarioCard) -> Unit {

    override fun invoke(scenarioCard: ScenarioCard) {
        onScenarioCardClicked(scenarioCard)
    }

    fun onScenarioCardClicked(scenarioCard: ScenarioCard) {

        RecordEvent.docCreate(scenarioCard.type, ScanButtonType.Header)

        fragment.viewModel.postCaptureEvent(
            scenarioCard.type, true
        )
    }
}
