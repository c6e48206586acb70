/*
 * Callback through which the filter popup reports the chosen OptimizationType.
 */
package norravio.android.scanner.ui.editcapture;

import net.doo.snap.entity.OptimizationType;

interface FilterListener {
    void onOptimizationSelected(OptimizationType optimizationType);
}
