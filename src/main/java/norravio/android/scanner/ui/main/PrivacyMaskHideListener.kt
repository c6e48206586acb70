/*
 * Takes the same two steps as PrivacyMaskDismissListener: it sets the privacy_mask frame to GONE
 * and then calls the activity's hidePrivacyMask.
 */
package norravio.android.scanner.ui.main

import android.view.View
import android.widget.FrameLayout
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R

internal class PrivacyMaskHideListener(
  private val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    val privacyMask: FrameLayout = activity.findViewById<FrameLayout>(R.id.privacy_mask)
    privacyMask.visibility = View.GONE
    activity.hidePrivacyMask()
  }
}
