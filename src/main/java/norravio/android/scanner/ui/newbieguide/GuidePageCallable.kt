/*
 * Wraps the fragment's guide page in a one-item Observable; createGuidePage runs only when call()
 * is invoked, not at construction.
 */
package norravio.android.scanner.ui.newbieguide

import io.reactivex.Observable
import norravio.android.scanner.data.DSPage
import java.io.IOException
import java.util.concurrent.Callable

internal class GuidePageCallable(private val fragment: ScanGuideDialogFragment) :
    Callable<Observable<DSPage>> {
    @Throws(IOException::class)
    public override fun call(): Observable<DSPage> {
        return Observable.just<DSPage>(fragment.createGuidePage())
    }
}
