/*
 * Handles the two items of the gallery page dialog, both acting on the page at the activity's
 * current position. Item 0 copies that page into a new document of its own. Item 1 hands the page
 * to the activity for sharing. Any other index does nothing.
 */
package norravio.android.scanner.ui.documentgallery

import android.content.DialogInterface
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.main.ScenarioCard

internal class DocumentDialogClickListener
internal constructor(private val activity: DocumentGalleryActivity) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    Tracker.onClick(dialog, which)
    when (which) {
      0 -> {
        // The new name joins the document name, a decoded suffix and the one-based page number, so
        // index 2 gives number 3.
        val name = (activity.mDocumentResult.name + ScenarioCard.xorDecode("")
          + (activity.currentPosition + 1))
        val page = activity.mDocumentResult.pages[activity.currentPosition]
        // The new document is built from a fresh single-element list, so the source document's
        // page list is left unchanged.
        DocumentService.createDocument(arrayListOf(page), null, name, false)
      }
      1 -> {
        val page = activity.mDocumentResult.pages[activity.currentPosition]
        activity.sharePage(page)
      }
    }
  }
}
