/*
 * Rx consumer that sorts every group of the emitted map in place, so later stages see sorted lists
 * through the same map.
 */
package norravio.android.scanner.ui.documents

import android.util.LongSparseArray
import io.reactivex.functions.Consumer
import java.util.Collections
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.DSDocumentResult

internal object SortDocumentsConsumer : Consumer<LongSparseArray<ArrayList<DSDocumentResult>>> {
  @Throws(Exception::class)
  override fun accept(unsortedResults: LongSparseArray<ArrayList<DSDocumentResult>>) {
    // Only the lists change; keys and group order stay the same.
    for (i in 0 until unsortedResults.size()) {
      val key = unsortedResults.keyAt(i)
      val results = unsortedResults.valueAt(i)
      Collections.sort(results, DocumentByDateDescComparator())
    }
  }
}
