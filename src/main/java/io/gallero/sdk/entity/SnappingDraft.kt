package io.gallero.sdk.entity

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

/**
 * Mutable document draft
 *
 * @property documentName - document name
 * @property isCombined - if true document will be exported as PDF file with multiple pages
 * @property pageSize - pdf pages size. Works only for combined PDF documents
 * @property pages - snapped pages
 */
class SnappingDraft(
    var documentName: String? = null,
    var isCombined: Boolean = false,
    var pageSize: PDFPageSize = PDFPageSize.A4,
    val pages: MutableList<Page> = mutableListOf()
) {
    /**
     * Appends to the end, so page order follows call order. The same page may be added twice.
     */
    fun addPage(page: Page) {
        pages.add(page)
    }
}
