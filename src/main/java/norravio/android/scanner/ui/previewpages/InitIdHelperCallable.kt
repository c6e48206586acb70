/*
 * Runs activity.initIdHelper on the given pages inside call() and emits the returned list as a
 * single item, so the work happens only when the Observable is subscribed.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable
import norravio.android.scanner.data.DSPage
import java.util.ArrayList
import java.util.concurrent.Callable

internal class InitIdHelperCallable(
    private val activity: PreviewPagesActivity,
    private val pages: ArrayList<DSPage>
) : Callable<Observable<List<DSPage>>> {
    override fun call(): Observable<List<DSPage>> {
        return Observable.just(activity.initIdHelper(pages))
    }
    
}
