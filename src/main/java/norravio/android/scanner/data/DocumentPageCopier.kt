/*
 * Copies one page image into the app's cache directory under a name derived from the document and
 * returns the copy.
 */
package norravio.android.scanner.data

import java.io.File

import norravio.android.scanner.ui.savedocument.SaveDocumentFormat

import org.apache.commons.io.FileUtils

internal class DocumentPageCopier(
    private val document: DSDocumentResult,
    private val repository: NorravioRepository
): (DSPage) -> File {

  override fun invoke(page: DSPage): File {
    val sourceFile = File(page.picturePath)
    val filename = "${document.name}.${SaveDocumentFormat.JPG.extension}"
    // For pages [a, b, c], page c gets suffix _2. indexOf finds the first equal page, so equal
    // pages share a file, and a page missing from the list gets _-1.
    val actualFileName = if (document.pages.size > 1)
      "${document.name}_${document.pages.indexOf(page)}.${SaveDocumentFormat.JPG.extension}"
    else
      filename
    val targetFile = File(repository.context.cacheDir, actualFileName)
    // copyFile overwrites any existing file with the same name.
    FileUtils.copyFile(sourceFile, targetFile)
    return targetFile
  }
}
