/*
 * Sets the split button's icon from shouldCombine. It uses the split drawable while the flag is
 * true and the merge drawable otherwise. As a Runnable, it can be posted to the UI thread.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.ImageView
import norravio.android.scanner.R

internal class SplitIconUpdater(private val activity: PreviewPagesActivity): Runnable {
    override fun run() {
        if (activity.shouldCombine) {
            activity.findViewById<ImageView>(
                R.id.split)
                .setImageResource(R.drawable.split)
        } else {
            activity.findViewById<ImageView>(
                R.id.split)
                .setImageResource(R.drawable.merge)
        }
    }
}
