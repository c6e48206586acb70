/*
 * Deferred task that updates the first page through the activity's idPictureHelper and emits a
 * single Unit once the update has run.
 */
package norravio.android.scanner.ui.previewpages

import android.content.Intent
import io.reactivex.Observable
import norravio.android.scanner.data.DSPage
import java.util.ArrayList
import java.util.concurrent.Callable

internal class IdPictureUpdateCallable(
    private val pages: ArrayList<DSPage>,
    private val activity: PreviewPagesActivity,
    private val intent: Intent): Callable<Observable<Unit>> {
    override fun call(): Observable<Unit> {
        // pages[0] throws IndexOutOfBoundsException when the list is empty.
        activity.idPictureHelper.updatePage(pages[0], 1)
        return Observable.just(Unit)
    }

}
