/*
 * Wraps the activity's idPictureHelper.splitOrCombine result in an Observable that emits that
 * single page list.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.Observable

import java.util.concurrent.Callable

import norravio.android.scanner.data.DSPage

internal class SplitOrCombineCallable(val owner: CreateDocumentClickListener) :
    Callable<Observable<List<DSPage>>> {
  override fun call(): Observable<List<DSPage>> {
    val helper = owner.activity.idPictureHelper
    // The argument is the negation of shouldCombine, so a true flag calls splitOrCombine(false).
    return Observable.just(helper.splitOrCombine(!owner.activity.shouldCombine))
  }
}
