/*
 * Filter listener that passes the chosen optimization type straight to the activity's
 * imageFilterPage.
 */
package norravio.android.scanner.ui.editcapture

import net.doo.snap.entity.OptimizationType

internal class ImageFilterListener(private val activity: EditCapturesActivity) : FilterListener {
    override fun onOptimizationSelected(optimizationType: OptimizationType) {
        activity.imageFilterPage(optimizationType)
    }
}
