/*
 * Ignores the emitted WaterMarkHelper and resets the adapter's data to activity.pages, not to
 * anything the stream emitted.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

import norravio.android.scanner.ui.feature.WaterMarkHelper

internal class PagesAdapterUpdater(internal val activity: PreviewPagesActivity) : Consumer<WaterMarkHelper> {

    override fun accept(helper: WaterMarkHelper) {
        activity.adapter.setNewData(activity.pages)
    }
}
