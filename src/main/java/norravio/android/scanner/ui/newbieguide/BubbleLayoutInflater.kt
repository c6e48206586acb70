/*
 * Makes a tap on the inflated guide layout's bubbleLayout view dismiss the guide via its
 * Controller.
 */
package norravio.android.scanner.ui.newbieguide

import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import norravio.android.scanner.R

internal object BubbleLayoutInflater : OnLayoutInflatedListener {
    public override fun onLayoutInflated(view: View, controller: Controller) {
        // The inflated layout must contain bubbleLayout, since the lookup result is not
        // null-checked.
        view.findViewById<View>(R.id.bubbleLayout).setOnClickListener(
            DismissClickListener(
                controller
            )
        )
    }
}
