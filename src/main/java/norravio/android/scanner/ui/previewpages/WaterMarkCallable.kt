/*
 * Deferred source that calls ensureWaterMarkHelper with the given name at subscription time and
 * emits the resulting helper once.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable

import java.util.concurrent.Callable

import norravio.android.scanner.ui.feature.WaterMarkHelper

internal class WaterMarkCallable(
        internal val activity: PreviewPagesActivity,
        internal val name: String
) : Callable<Observable<WaterMarkHelper>> {

    override fun call(): Observable<WaterMarkHelper> {
        return Observable.just(activity.ensureWaterMarkHelper(name))
    }
}
