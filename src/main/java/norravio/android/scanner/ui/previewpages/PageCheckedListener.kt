/*
 * Bound to one page's checkbox in the preview adapter, it adds that page to the activity's checked
 * pages or removes it.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.CompoundButton

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.data.DSPage

internal class PageCheckedListener(
        internal val adapter: PreviewPagesAdapter,
        internal val page: DSPage
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Tracker.onCheckedChanged(buttonView, isChecked)
        if (isChecked) {
            adapter.activity.checkedPage(page)
        } else {
            adapter.activity.uncheckedPage(page)
        }
        // Runs after either branch, so the selection-mode UI reflects the change.
        adapter.activity.setSelectModeUi()
    }
}
