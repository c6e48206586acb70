/*
 * Function object that has BitmapUtil generate a page's file at the path held in that page's
 * picturePath.
 */
package norravio.android.scanner.ui.editcapture

import java.io.File
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.BitmapUtil

object GeneratePageFileAction : (DSPage) -> Unit {
    override fun invoke(page: DSPage) {
        generateFile(page)
    }

    private fun generateFile(page: DSPage) {
        BitmapUtil.generatePageFile(page, File(page.picturePath))
    }
}
