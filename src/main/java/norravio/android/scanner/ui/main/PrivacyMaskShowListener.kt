/*
 * Makes the privacy_mask frame visible and gives it a PrivacyMaskTapListener. A later tap on the
 * mask reaches the activity's dismissPrivacyMaskTap through this class's public activity field.
 */
package norravio.android.scanner.ui.main

import android.view.View
import android.widget.FrameLayout
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R

internal class PrivacyMaskShowListener(
  val activity: MainActivity
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    val privacyMask: FrameLayout = activity.findViewById<FrameLayout>(R.id.privacy_mask)
    privacyMask.visibility = View.VISIBLE
    activity.findViewById<FrameLayout>(R.id.privacy_mask).setOnClickListener(PrivacyMaskTapListener(this))
  }
}
