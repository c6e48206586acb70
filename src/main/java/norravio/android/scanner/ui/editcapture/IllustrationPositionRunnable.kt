/*
 * Runnable that moves the illustration content so its bottom sits above a position read from
 * location, then makes it visible.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View
import android.widget.LinearLayout
import norravio.android.scanner.R

internal class IllustrationPositionRunnable(private val dialogFragment: DrawingModeGuideDialogFragment, val location: IntArray) : Runnable {

    override fun run() {
        // The new y is location[1] minus the content's own height minus 16 dp. For example, 800 -
        // 200 - 48 gives 552 when dpToPx turns 16 dp into 48 px.
        dialogFragment.requireView().findViewById<LinearLayout>(R.id.ll_illustration_content).y =
                (location[1] - dialogFragment.requireView().findViewById<LinearLayout>(R.id.ll_illustration_content).height - dialogFragment.dpToPx(dialogFragment.context!!, 16)).toFloat()
        dialogFragment.requireView().findViewById<LinearLayout>(R.id.ll_illustration_content).visibility = View.VISIBLE
    }
}
