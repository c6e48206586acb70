/*
 * Reloads each selected result from the repository inside a Flowable subscription and groups every
 * usable result with the presenter's addToGroup. A result that has no document yet gets one: its
 * pages are combined into a draft and processed. If processing fails, the result is deleted from
 * the repository. The list passed in is rewritten in place to hold only results that end with a
 * document, and the groups are emitted once before completing.
 */
package norravio.android.scanner.ui.documents

import android.util.LongSparseArray
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.util.Arrays
import net.doo.snap.entity.SnappingDraft
import net.doo.snap.process.DocumentProcessingResult
import net.doo.snap.process.util.DocumentDraft
import norravio.android.scanner.data.DSDocument
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.util.L

class DocumentProcessor(
    private val presenter: DocumentsPresenter,
    private val selectedDocuments: MutableList<DSDocumentResult>
) : FlowableOnSubscribe<LongSparseArray<ArrayList<DSDocumentResult>>> {
    override fun subscribe(e: FlowableEmitter<LongSparseArray<ArrayList<DSDocumentResult>>>) {
        val groups: LongSparseArray<ArrayList<DSDocumentResult>> = LongSparseArray()
        val result = ArrayList<DSDocumentResult>()
        selectedDocuments.forEachIndexed { _, resource ->
            val documentResult = presenter.mRepository.getDocumentResult(resource.id)
            if (documentResult.document != null) {
                // The reloaded copy would lose the caller's upload choice, so the flag is copied
                // back from the selected item.
                documentResult.shouldUpload = resource.shouldUpload
                result.add(documentResult)
                presenter.addToGroup(groups, documentResult)
            } else {
                val sourcePages = documentResult.pages
                val documentName = documentResult.name
                // Combine all pages into a single draft
                val draft = SnappingDraft()
                for (page in sourcePages) {
                    draft.addPage(page.page)
                }
                draft.documentName = documentName
                draft.isCombined = true
                // Only content[0] is processed; any further drafts in the array are ignored.
                val content: Array<DocumentDraft> = presenter.draftExtractor.extract(draft)
                // A processing exception is logged and turned into null, so one failing document
                // doesn't end the whole subscription with an error.
                val processed: DocumentProcessingResult? = try {
                    presenter.processor.processDocument(content[0])
                } catch (exception: Exception) {
                    L.e(
                        DocumentsPresenter.TAG, GuideHelper.decodeString(
                            ""
                        ), exception
                    )
                    null
                }
                if (processed != null) {
                    // Links the result to the processed document and its file, then saves it so
                    // the stored copy now counts as having a document.
                    documentResult.did = processed.document.id
                    documentResult.thumbnailPath = processed.document.thumbnailUri
                    documentResult.path = processed.documentFile.absolutePath
                    documentResult.document = DSDocument(processed.document)
                    presenter.mRepository.saveDocumentResult(documentResult)
                    result.add(documentResult)
                    presenter.addToGroup(groups, documentResult)
                } else {
                    //clean up
                    presenter.mRepository.deleteDocumentResults(Arrays.asList(documentResult))
                }
            }
        }
        // The list is cleared and refilled rather than replaced, because the caller holds this
        // same list; for example, three selected results with one failed processing leave two.
        selectedDocuments.clear()
        selectedDocuments.addAll(result)
        e.onNext(groups)
        e.onComplete()
    }
}
