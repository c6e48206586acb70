/*
 * On each emission, redraws every adapter item, refreshes the split button, clears shouldCombine
 * and puts the merge drawable on the split view.
 */
package norravio.android.scanner.ui.previewpages

import android.content.Intent
import android.widget.ImageView

import io.reactivex.functions.Consumer

import norravio.android.scanner.R

internal class SplitRefreshConsumer(
        internal val activity: PreviewPagesActivity,
        internal val intent: Intent
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        activity.adapter.notifyDataSetChanged()
        activity.updateSplitButton()
        activity.shouldCombine = false
        activity.findViewById<ImageView>(R.id.split).setImageResource(R.drawable.merge)
    }
}
