/*
 * Puts the emitted page list into the adapter, then calls updateSplitButton, so the refresh
 * happens after the new data is set.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSPage

internal class PagesLoadedConsumer(internal val activity: PreviewPagesActivity) : Consumer<List<DSPage>> {

    override fun accept(list: List<DSPage>) {
        activity.adapter.setNewData(list)
        activity.updateSplitButton()
    }
}
