/*
 * Reports each click to Tracker, then removes the guide through the Controller it was built with.
 */
package norravio.android.scanner.ui.newbieguide

import android.view.View
import com.app.hubert.guide.core.Controller
import com.bytedance.applog.tracker.Tracker

internal class DismissClickListener(private val controller: Controller) : View.OnClickListener {
    public override fun onClick(v: View?) {
        Tracker.onClick(v)
        this.controller.remove()
    }
}
