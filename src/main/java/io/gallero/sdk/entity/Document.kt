package io.gallero.sdk.entity

/**
 * A Document is a collection of multiple pages, or images. After taking pictures of a document (e.g. receipt, invoice,
 * etc.), and processing them, you can create a document object.
 */
class Document(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val date: Long,
    @JvmField val pagesCount: Int,
    @JvmField val size: Long,
    @JvmField val thumbnailUri: String? = null,
    @JvmField val ocrText: String? = null,
    @JvmField val documentType: DocumentType = DocumentType.UNKNOWN
)
