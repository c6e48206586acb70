/*
 * Singleton RxJava function that maps a page to Unit by having BitmapUtil generate the page's file
 * at its picturePath; generatePageFile can also be called directly.
 */
package norravio.android.scanner.ui.editcapture

import io.reactivex.functions.Function
import java.io.File
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.BitmapUtil

internal object PageFileGenerator : Function<DSPage, Unit> {
    override fun apply(t: DSPage) {
        generatePageFile(t)
    }

    fun generatePageFile(page: DSPage) {
        BitmapUtil.generatePageFile(page, File(page.picturePath))
    }
}
