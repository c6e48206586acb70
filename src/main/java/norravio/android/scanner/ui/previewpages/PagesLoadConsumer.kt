/*
 * Receives the split or combined page list, puts it into the activity's adapter, then flips
 * shouldCombine and swaps the split button's icon.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.ImageView

import io.reactivex.functions.Consumer

import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage

internal class PagesLoadConsumer(val owner: CreateDocumentClickListener) : Consumer<List<DSPage>> {
  override fun accept(pages: List<DSPage>) {
    val activity = owner.activity
    activity.adapter.setNewData(pages)
    // Toggle the split state and show the icon for the opposite action
    activity.shouldCombine =
        if (activity.shouldCombine) {
          // The flag was true and becomes false, so the next SplitOrCombineCallable call passes
          // true to splitOrCombine and runs the other operation.
          activity.findViewById<ImageView>(R.id.split).setImageResource(R.drawable.merge)
          false
        } else {
          activity.findViewById<ImageView>(R.id.split).setImageResource(R.drawable.split)
          true
        }
  }
}
