/*
 * Copies a checkbox change into the adapter, passing whether the result lacks a document, its
 * position and the new checked state.
 */
package norravio.android.scanner.ui.documents

import android.widget.CompoundButton
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.data.DSDocumentResult

class DocumentCheckedChangeListener(
    private val adapter: DocumentsAdapter,
    private val result: DSDocumentResult,
    private val position: Int
) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Tracker.onCheckedChanged(buttonView, isChecked)
        adapter.setItemChecked(result.document == null, position, isChecked)
    }
}
