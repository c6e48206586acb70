/*
 * Calls saveIdOrPages on the export holder's activity when subscribed and emits the returned pages
 * as one item. Observable.just throws on a null list.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable
import norravio.android.scanner.data.DSPage
import java.io.IOException
import java.util.concurrent.Callable

internal class LoadPagesFromHolderCallable(
    private val holder: ExportDialogClickListener) : Callable<Observable<List<DSPage>>> {
    @Throws(IOException::class)
    override fun call(): Observable<List<DSPage>>? {
        return Observable.just(holder.activity.saveIdOrPages())
    }
    
}
