/*
 * Builds a PDF by hand from stored page images. renderDocumentFromPages reads every page's
 * document image into memory through readJpeg, which passes JPEG bytes through unchanged once
 * jpegOf has read their size and colour components, and re-encodes other formats. writePdf then
 * emits the catalog, the page tree and three objects per page, embeds each JPEG as a DCT-encoded
 * image and ends with a cross-reference table built from byte offsets it tracks while writing.
 */
package io.gallero.sdk.process

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Locale
import java.util.UUID

/**
 * [PDFRenderer] writing one PDF page per page document image
 * ([PageStorage.getDocumentImage]), each image scaled to fit the page size and centred. The PDF
 * goes to a new document directory (`snapping_documents/<documentId>/<documentId>.pdf`), so the
 * directory name is the document id.
 */
class DocumentPdfRenderer(
    private val context: Context,
    private val pageStorage: PageStorage
) : PDFRenderer {

    @Throws(IOException::class)
    override fun renderDocumentFromPages(pages: List<Page>, pageSize: PDFPageSize): File {
        val documentId = UUID.randomUUID().toString()
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val dir = DocumentStoreStrategy(context, preferences).getDocumentDir(documentId)
        val file = File(dir, "$documentId.pdf")
        // All images are read before the output stream is opened, so an unreadable page throws
        // before the PDF file is written.
        val images = pages.map { readJpeg(pageStorage.getDocumentImage(it.pageId)) }
        file.outputStream().buffered().use { writePdf(it, images, pageSize) }
        return file
    }

    private class JpegImage(val bytes: ByteArray, val width: Int, val height: Int, val components: Int)

    /** Reads a JPEG as is; any other image format is decoded and encoded as JPEG first. */
    @Throws(IOException::class)
    private fun readJpeg(file: File): JpegImage {
        val bytes = file.readBytes()
        jpegOf(bytes)?.let { return it }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IOException("Cannot decode page image $file")
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        val encoded = out.toByteArray()
        /**
         * If the re-encoded bytes do not parse, the bitmap's own size is used and three colour
         * components are assumed.
         */
        return jpegOf(encoded) ?: JpegImage(encoded, bitmap.width, bitmap.height, 3)
    }

    /** Size and colour components from the JPEG's start-of-frame marker; null if not a JPEG. */
    private fun jpegOf(bytes: ByteArray): JpegImage? {
        fun u8(i: Int) = bytes[i].toInt() and 0xFF
        if (bytes.size < 4 || u8(0) != 0xFF || u8(1) != 0xD8) return null
        var i = 2
        // Each segment starts with 0xFF, a marker byte and a two-byte big-endian length that
        // counts itself but not the marker, so the next marker lies at i + 2 + length; e.g. a
        // segment at 2 with length 16 leads to 20.
        while (i + 3 < bytes.size) {
            if (u8(i) != 0xFF) return null
            val marker = u8(i + 1)
            if (marker == 0xFF) { i++; continue }
            val length = (u8(i + 2) shl 8) or u8(i + 3)
            // Frame headers are markers C0 to CF except C4, C8 and CC; after the length and a
            // precision byte they hold height, width and the component count.
            val isStartOfFrame = marker in 0xC0..0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC
            if (isStartOfFrame && i + 9 < bytes.size) {
                val height = (u8(i + 5) shl 8) or u8(i + 6)
                val width = (u8(i + 7) shl 8) or u8(i + 8)
                val components = u8(i + 9)
                if (width <= 0 || height <= 0) return null
                return JpegImage(bytes, width, height, components)
            }
            i += 2 + length
        }
        return null
    }

    private fun writePdf(out: OutputStream, images: List<JpegImage>, pageSize: PDFPageSize) {
        val offsets = mutableListOf<Long>()
        var position = 0L
        // position counts every byte written, because each object's start offset goes into the
        // cross-reference table; ISO-8859-1 writes one byte per character, so string lengths and
        // byte counts agree.
        fun write(bytes: ByteArray) { out.write(bytes); position += bytes.size }
        fun write(text: String) = write(text.toByteArray(Charsets.ISO_8859_1))
        fun startObject(number: Int) { offsets.add(position); write("$number 0 obj\n") }

        val pageWidth = pageSize.widthPoints
        val pageHeight = pageSize.heightPoints
        // Objects: 1 catalog, 2 page tree, then per page: page, content stream, image.
        val pageObjects = images.indices.map { 3 + it * 3 }

        write("%PDF-1.4\n%\u00E2\u00E3\u00CF\u00D3\n")
        startObject(1)
        write("<< /Type /Catalog /Pages 2 0 R >>\nendobj\n")
        startObject(2)
        write("<< /Type /Pages /Kids [${pageObjects.joinToString(" ") { "$it 0 R" }}] /Count ${images.size} >>\nendobj\n")

        images.forEachIndexed { index, image ->
            val pageObject = pageObjects[index]
            // Fits the image inside the page, keeping its aspect ratio, and centres it; e.g. on A4
            // (595 x 842) a 1000 x 2000 image gets scale 0.421 and is drawn 421 x 842 at x 87, y
            // 0.
            val scale = minOf(pageWidth.toDouble() / image.width, pageHeight.toDouble() / image.height)
            val drawWidth = image.width * scale
            val drawHeight = image.height * scale
            val x = (pageWidth - drawWidth) / 2
            val y = (pageHeight - drawHeight) / 2
            // The image XObject fills a unit square, so the cm matrix scales it to the drawn size
            // and moves it to x, y; Locale.US keeps a decimal point in the numbers.
            val content = String.format(
                Locale.US, "q %.2f 0 0 %.2f %.2f %.2f cm /Im0 Do Q\n", drawWidth, drawHeight, x, y
            ).toByteArray(Charsets.ISO_8859_1)
            val colorSpace = when (image.components) {
                1 -> "/DeviceGray"
                4 -> "/DeviceCMYK"
                else -> "/DeviceRGB"
            }

            // Objects must be started in increasing number order, one after another, because the
            // offset list is read by object number minus one when the table is written.
            startObject(pageObject)
            write(
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $pageWidth $pageHeight] " +
                    "/Resources << /XObject << /Im0 ${pageObject + 2} 0 R >> >> " +
                    "/Contents ${pageObject + 1} 0 R >>\nendobj\n"
            )
            startObject(pageObject + 1)
            write("<< /Length ${content.size} >>\nstream\n")
            write(content)
            write("endstream\nendobj\n")
            startObject(pageObject + 2)
            write(
                "<< /Type /XObject /Subtype /Image /Width ${image.width} /Height ${image.height} " +
                    "/ColorSpace $colorSpace /BitsPerComponent 8 /Filter /DCTDecode " +
                    "/Length ${image.bytes.size} >>\nstream\n"
            )
            write(image.bytes)
            write("\nendstream\nendobj\n")
        }

        val xrefPosition = position
        // Object 0 is the free-list head the table requires, so the count is one more than the
        // objects written; e.g. two pages give objects 1 to 8 and /Size 9.
        val objectCount = offsets.size + 1
        val xref = StringBuilder("xref\n0 $objectCount\n0000000000 65535 f \n")
        offsets.forEach { xref.append(String.format(Locale.US, "%010d 00000 n \n", it)) }
        write(xref.toString())
        write("trailer\n<< /Size $objectCount /Root 1 0 R >>\nstartxref\n$xrefPosition\n%%EOF\n")
        out.flush()
    }

    private companion object {
        const val PREFERENCES = "gallero_sdk"
        const val JPEG_QUALITY = 90
    }
}
