/*
 * Stream step that generates an image file for each page at its picturePath through BitmapUtil, in
 * list order, then emits Unit; an empty list writes nothing but still emits.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Function

import java.io.File

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.BitmapUtil

internal object GeneratePageFilesFunction : Function<List<DSPage>, Unit> {

    fun generatePageFiles(list: List<DSPage>) {
        for (page in list) {
            BitmapUtil.generatePageFile(page, File(page.picturePath))
        }
    }

    override fun apply(list: List<DSPage>): Unit {
        generatePageFiles(list)
        return Unit
    }
}
