/*
 * Flattens grouped documents into the given list, replacing its old contents.
 */
package norravio.android.scanner.ui.documents

import android.util.LongSparseArray
import io.reactivex.functions.Consumer
import java.util.Collections
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.DSDocumentResult

internal class CollectDocumentsConsumer
internal constructor(private val list: ArrayList<DSDocumentResult>) : Consumer<LongSparseArray<ArrayList<DSDocumentResult>>> {
  @Throws(Exception::class)
  override fun accept(map: LongSparseArray<ArrayList<DSDocumentResult>>) {
    // Clearing first means repeated emissions replace the list instead of appending duplicates.
    list.clear()
    // LongSparseArray indices run in ascending key order, so groups land in the list ordered by
    // key.
    for (i in 0 until map.size()) {
      val key = map.keyAt(i)
      val detailedResults = map.valueAt(i)
      // Each group is sorted in place, which also changes the order inside the emitted map.
      Collections.sort(detailedResults, DocumentByDateDescComparator())
      list.addAll(detailedResults)
    }
  }
}
