/*
 * Renders the page with the given ops on the IO dispatcher, then loads the resulting bitmap into
 * the view on the main thread; the caller suspends until both steps finish.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.task.Ops

internal suspend fun processPage(page: DSPage, ops: Ops, activity: EditCapturesActivity, view: View) {
    val bitmap = withContext(Dispatchers.IO) { renderPageCoroutine(page, ops, activity) }
    withContext(Dispatchers.Main) { loadPreviewImage(view, bitmap) }
}
