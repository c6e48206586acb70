/*
 * Rx mapping step that turns the raw image paths held since construction into DSPage objects,
 * skipping any path that is not an existing regular file. Each built page gets a filter type and
 * is tagged with the activity's scenario.
 */
package norravio.android.scanner.ui.capture

import io.reactivex.functions.Function

import java.io.File

import net.doo.snap.entity.OptimizationType

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.UserInfoRepository

internal class DSPageBuilder(
  private val activity: CaptureActivity,
  private val rawPaths: List<String>,
) : Function<List<String>, ArrayList<DSPage>> {

  // The incoming list is ignored; pages are built from the paths given at construction.
  override fun apply(paths: List<String>): ArrayList<DSPage> {
    return rawPaths
      .mapNotNullTo(ArrayList()) { path ->
        val file = File(path)
        if (file.isFile && file.exists()) {
          // The document scenario reads the user's saved filter code; every other scenario uses
          // the filter fixed on the scenario itself.
          val filterType = if (activity.scenario == ScenarioType.DOCUMENT) {
            val userInfoRepository = UserInfoRepository.getInstance(activity)
            OptimizationType.getByCode(userInfoRepository.getDocumentFilter())
          } else {
            activity.scenario.filter
          }

          activity.mPageFactoryHelper.buildDSPage(path, filterType).apply {
            // This stores the enum ordinal, so reordering ScenarioType changes the value kept on
            // pages.
            this.scenarioOrdinal = activity.scenario.ordinal
          }
        } else {
          null
        }
      }
  }
}
