/*
 * Shows a document on the details screen: its name goes into both toolbar titles and its pages go
 * to the page adapter.
 */
package norravio.android.scanner.ui.documentdetails

import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.newbieguide.GuideHelper

class BindDocumentAction(private val activity: DocumentDetailsActivity) {
    fun bindDocument(doc: DSDocumentResult) {
        activity.binding.navigationView.title = doc.name
        activity.binding.navigationChoice.title = doc.name
        // Once the new list is applied, all items are redrawn with a payload, so rows whose pages
        // did not change still rebind.
        activity.pageAdapter.submitList(doc.pages) {
            activity.pageAdapter.notifyItemRangeChanged(
                /* positionStart = */ 0,
                /* itemCount = */ activity.pageAdapter.itemCount,
                /* payload = */ GuideHelper.J("")
            )
        }
    }
}
