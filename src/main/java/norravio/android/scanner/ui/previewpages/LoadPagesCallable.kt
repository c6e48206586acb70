/*
 * Calls saveIdOrPages on the activity reached through the SetNormalUiCallback, only when
 * subscribed, and emits the returned pages once. Under defer, an IOException becomes an error
 * signal.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable
import norravio.android.scanner.data.DSPage
import java.io.IOException
import java.util.concurrent.Callable

internal class LoadPagesCallable(private val outer: SetNormalUiCallback): Callable<Observable<List<DSPage>>> {
    @Throws(IOException::class)
    override fun call(): Observable<List<DSPage>>? {
        return Observable.just(outer.activity.saveIdOrPages())
    }
}
