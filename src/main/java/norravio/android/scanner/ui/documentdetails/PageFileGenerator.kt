/*
 * Makes sure every page has a picture file on disk, generating it from the page through BitmapUtil
 * when the file is missing or empty.
 */
package norravio.android.scanner.ui.documentdetails

import java.io.File

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.BitmapUtil

object PageFileGenerator {
    fun ensurePageFiles(pages: List<DSPage>) {
        for (page in pages) {
            val file = File(page.picturePath)
            if (!file.exists() || file.length() <= 0L) {
                BitmapUtil.generatePageFile(page, file)
            }
        }
    }
}
