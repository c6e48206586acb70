/*
 * Rx mapping step that turns a captured bitmap into a DSPage, choosing the image filter from the
 * current scenario and tagging the page with that scenario.
 */
package norravio.android.scanner.ui.capture

import android.graphics.Bitmap

import io.reactivex.functions.Function

import java.io.IOException

import net.doo.snap.entity.OptimizationType

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.UserInfoRepository

internal class PageBuildFunction(private val activity: CaptureActivity) : Function<Bitmap, DSPage> {

    @Throws(IOException::class)
    override fun apply(t: Bitmap): DSPage {
        // Document pages use the user's saved filter code, while every other scenario uses its own
        // fixed filter.
        val filter = if (ScenarioType.DOCUMENT == activity.currentScenario) {
            OptimizationType.getByCode(UserInfoRepository.getInstance(activity).documentFilter)
        } else {
            activity.currentScenario.filter
        }
        return activity.mPageFactoryHelper.buildDSPage(t, filter, true).apply {
            scenarioOrdinal = activity.currentScenario.ordinal
        }
    }
}
