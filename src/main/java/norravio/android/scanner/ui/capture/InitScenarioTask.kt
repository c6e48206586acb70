/*
 * Runnable that syncs the scenario tabs and page limit with the activity state and its launch
 * intent.
 */
package norravio.android.scanner.ui.capture

import norravio.android.scanner.R
import norravio.android.scanner.ui.main.MainActivity
import norravio.android.scanner.widget.CenterTabLayout

internal class InitScenarioTask(private val activity: CaptureActivity) : Runnable {

    override fun run() {
        // The tab position is the scenario ordinal, and the credential flag overrides
        // currentScenario.
        activity.findViewById<CenterTabLayout>(R.id.scenarioTab)
                .getTabAt((if (activity.isCredentialScenario) ScenarioType.CREDENTIAL else activity.currentScenario).ordinal)
                ?.select()
        activity.run {
            if (intent.getBooleanExtra(MainActivity.SHOULD_FIX_MODE, false)) {
                applyFixMode()
                disableScenarioChoose(!isCredentialScenario)
            }
            // A page limit from the intent extra wins over the scenario's default limit.
            limit = intent.getIntExtra(MainActivity.EXTRA_PAGE_LIMIT, currentScenario.limit)
        }
    }
}
