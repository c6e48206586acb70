/*
 * Per-item listener that logs the click and asks the adapter's listener to upload this item's
 * document again.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.data.DSDocumentResult

internal class ReUploadClickListener
internal constructor(private val adapter: DocumentsAdapter,
                                        private val document: DSDocumentResult) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    adapter.listener.onReUploadDocument(document)
  }
}
