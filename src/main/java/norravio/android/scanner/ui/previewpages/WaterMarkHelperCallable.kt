/*
 * Calls ensureWaterMarkHelper(null) on the activity inside call() and emits the returned helper
 * once. The work therefore runs only when the deferred Observable is subscribed.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable
import norravio.android.scanner.ui.feature.WaterMarkHelper
import java.util.concurrent.Callable

internal class WaterMarkHelperCallable(private val activity: PreviewPagesActivity) :
    Callable<Observable<WaterMarkHelper>> {
    override fun call(): Observable<WaterMarkHelper> {
       return Observable.just(activity.ensureWaterMarkHelper(null))
    }
    
}
