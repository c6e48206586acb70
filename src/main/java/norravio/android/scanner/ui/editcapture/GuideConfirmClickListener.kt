/*
 * Confirm-button listener for the guide dialog: it reports the click, notifies the fragment's
 * guide listener if one is set, and only then dismisses the dialog.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class GuideConfirmClickListener(private val fragment: EditCapturesGuideDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        fragment.mOnEditCapturesGuideListener?.onEditCapturesGuide()
        fragment.dismiss()
    }
}
