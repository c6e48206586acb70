/*
 * Handles a click on a document item. When the adapter's mode is 2, the click flips the item's
 * checked state in both the adapter and the on-screen checkbox. In any other mode, the result is
 * passed to the adapter's listener as an item click.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.data.DSDocumentResult

class DocumentCheckClickListener(
    private val adapter: DocumentsAdapter,
    private val result: DSDocumentResult,
    private val position: Int,
    private val checkBox: AppCompatCheckBox
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        if (adapter.mode == 2) {
            val checked = adapter.isItemChecked(result)
            // A true first argument tells setItemChecked that this result has no document yet.
            val selectMode = result.document == null
            if (checked) {
                adapter.setItemChecked(selectMode, position, false)
                checkBox.isChecked = false
            } else {
                adapter.setItemChecked(selectMode, position, true)
                checkBox.isChecked = true
            }
        } else {
            adapter.listener.onItemClick(result)
        }
    }
}
