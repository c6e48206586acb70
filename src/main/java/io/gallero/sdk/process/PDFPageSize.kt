package io.gallero.sdk.process

/**
 * PDF page sizes, in PDF points (1/72 inch).
 */
enum class PDFPageSize(val widthPoints: Int, val heightPoints: Int) {
    /** ISO A4, 210 x 297 mm. */
    A4(595, 842)
}
