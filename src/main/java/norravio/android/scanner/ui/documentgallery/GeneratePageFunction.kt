/*
 * Rx mapping step that writes a page's bitmap file to the page's own picture path, returning Unit
 * so it can be chained before a share or save consumer.
 */
package norravio.android.scanner.ui.documentgallery

import io.reactivex.functions.Function
import java.io.File
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.BitmapUtil

internal object GeneratePageFunction : Function<DSPage, Unit> {
  @Throws(Exception::class)
  override fun apply(page: DSPage) {
    generatePageFile(page)
  }

  fun generatePageFile(page: DSPage) {
    BitmapUtil.generatePageFile(page, File(page.picturePath))
  }
}
