package io.gallero.sdk.process

import io.gallero.sdk.persistence.Page

import java.io.File
import java.io.IOException

interface PDFRenderer {
    /**
     * Generates a standard PDF document from a list of document pages.
     * @param pages List of document pages
     * @param pageSize Which PDF page size to use
     *
     * @return pdf to return
     */
    @Throws(IOException::class)
    fun renderDocumentFromPages(pages: List<Page>, pageSize: PDFPageSize): File;
}
