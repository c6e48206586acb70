package norravio.android.scanner.ui.capture

import android.view.View

import com.bytedance.applog.tracker.Tracker

internal class PagesPreparedClickListener(private val activity: CaptureActivity) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        Tracker.onClick(v)
        activity.onPagesPrepared(activity.pages)
    }
}
