/*
 * Creates a temporary document from the emitted page list. The document takes the current
 * document's name, or null when there is none.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.service.DocumentService
import java.util.ArrayList

internal class CreateDocumentConsumer(private val holder: ExportDialogClickListener) : Consumer<List<DSPage>> {
    override fun accept(dsPages: List<DSPage>?) {
        // The cast requires the emitted list to be an ArrayList; any other List type throws
        // ClassCastException.
        DocumentService.createTempDocument(
            dsPages as ArrayList<DSPage>, null,
            holder.activity.document?.name, false
        )
    }
}
