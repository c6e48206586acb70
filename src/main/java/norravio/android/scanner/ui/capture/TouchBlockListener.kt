/*
 * Touch listener that consumes every touch, so touches on the view go no further.
 */
package norravio.android.scanner.ui.capture

import android.view.MotionEvent
import android.view.View

internal object TouchBlockListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }
}
