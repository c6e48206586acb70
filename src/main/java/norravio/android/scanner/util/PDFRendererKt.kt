/*
 * Renders a SnappingDraft's pages into a single file with the PDFRenderer. When the file name
 * differs from the draft's document name, the file is renamed to it. The file is then wrapped,
 * together with a Document record and the draft's pages, in a DocumentProcessingResult. A null
 * render yields null, and IOException is declared to callers.
 */
package norravio.android.scanner.util

import io.gallero.sdk.docprocessing.DocumentProcessingResult
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.process.PDFRenderer
import java.io.File
import java.io.IOException
import norravio.android.scanner.ui.dialog.AddWatermarkDialog

private val logTag = AddWatermarkDialog.decode("")

@Throws(IOException::class)
fun PDFRenderer.processDocument(draft: SnappingDraft): DocumentProcessingResult? {
    L.d(decodeString(""), AddWatermarkDialog.decode(""))
    val documents = renderDocumentFromPages(draft.pages, draft.pageSize)
    L.d(decodeString(""), AddWatermarkDialog.decode("") + documents)

    return documents?.let { document ->
        /**
         * 将文件名重设为 draft 的 documentName
         */
        val renameDocument = if (document.nameWithoutExtension != draft.documentName) {
            // The extension and directory are kept: a rendered draft1.pdf with documentName
            // Invoice becomes Invoice.pdf in the same folder.
            val newFile = File(
                document.parent!!,
                "${draft.documentName}.${document.extension}"
            )
            L.d(decodeString(""), AddWatermarkDialog.decode("") + newFile.name)
            document.renameTo(newFile)
            newFile
        } else {
            document
        }
        // The Document holds the parent folder's name, the draft name, the file's last-modified
        // time, the page count and the byte length, all read from the file as named after the
        // rename step.
        val documentProcess = Document(
            renameDocument.parentFile!!.name, draft.documentName!!,
            renameDocument.lastModified(), draft.pages.size, renameDocument.length()
        )
        DocumentProcessingResult(documentProcess, draft.pages, renameDocument)
    }
}
