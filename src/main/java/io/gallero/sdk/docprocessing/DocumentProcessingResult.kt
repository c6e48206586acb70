package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.Page
import java.io.File

/**
 * Entity represents the document processing result. Contains the [Document] along with
 * list of its [Pages][Page] and also with the document image file on disk ([documentFile]).
 */
class DocumentProcessingResult(val document: Document, val pages: List<Page>, val documentFile: File)
