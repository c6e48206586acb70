/*
 * Deferred source: initIdHelper runs on the activity's current pages only when subscribed, and its
 * returned list is emitted once.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable

import java.util.concurrent.Callable

import norravio.android.scanner.data.DSPage

internal class InitIdHelperCallable2(internal val activity: PreviewPagesActivity) : Callable<Observable<List<DSPage>>> {

    override fun call(): Observable<List<DSPage>> {
        return Observable.just(activity.initIdHelper(activity.pages))
    }
}
