/*
 * On success, either writes the pages back into the document being edited again and closes the
 * screen, or opens SaveDocumentActivity for a new document.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity

internal class SaveResultConsumer(internal val wrapper: SetNormalUiCallback) : Consumer<List<DSPage>> {

    override fun accept(list: List<DSPage>) {
        val activity = wrapper.activity
        // The emitted list is unused; both branches take their pages from collectPages.
        if (activity.documentEditAgain != null) {
            val result: DSDocumentResult? = activity.documentEditAgain
            if (result != null) {
                result.pages = activity.collectPages()
            }
            // updateDocument receives the re-edited document after its pages were replaced above.
            DocumentService.updateDocument(activity.documentEditAgain!!)
            activity.finish()
            return
        }
        val saveIntent = SaveDocumentActivity.makeIntent(activity, activity.collectPages())
        // Request code 2 tags the result that the activity gets back from the save screen.
        activity.startActivityForResult(saveIntent, 2)
    }
}
