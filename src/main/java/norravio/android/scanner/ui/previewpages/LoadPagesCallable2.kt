/*
 * Deferred source for ExportDialogClickListener's creation branch: calls saveIdOrPages at
 * subscription time and emits its list once.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable

import java.util.concurrent.Callable

import norravio.android.scanner.data.DSPage

internal class LoadPagesCallable2(internal val wrapper: ExportDialogClickListener) : Callable<Observable<List<DSPage>>> {

    override fun call(): Observable<List<DSPage>> {
        return Observable.just(wrapper.activity.saveIdOrPages())
    }
}
