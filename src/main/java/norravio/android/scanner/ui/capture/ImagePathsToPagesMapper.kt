/*
 * Builds DSPage objects from the image paths given at construction, one per path that is an
 * existing file. The document scenario uses the user's stored image filter, and other scenarios
 * use their own filter. Each page records the scenario's ordinal.
 */
package norravio.android.scanner.ui.capture

import io.gallero.sdk.process.ImageFilterType
import java.io.File
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.UserInfoRepository

internal class ImagePathsToPagesMapper(private val paths: List<String>, private val activity: CaptureActivity) : (List<String>) -> ArrayList<DSPage> {
    override fun invoke(p1: List<String>): ArrayList<DSPage> {
        val pages = ArrayList<DSPage>()
        for (path in paths) {
            val file = File(path)
            // Missing paths and directories are skipped silently.
            if (file.isFile && file.exists()) {
                // The filter is looked up again for each path inside the loop.
                val filterType: ImageFilterType = if (ScenarioType.DOCUMENT == activity.scenario) {
                    UserInfoRepository.getInstance(activity).imageFilter
                } else {
                    activity.scenario.filter
                }
                val page = activity.pageFactoryHelper.buildDSPage(path, filterType)
                page.scenarioOrdinal = activity.scenario.ordinal
                pages.add(page)
            }
        }
        // With no usable paths, the result is an empty list, not null.
        return pages
    }
}
