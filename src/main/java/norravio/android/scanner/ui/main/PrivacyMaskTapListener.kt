/*
 * Handles taps on the shown privacy mask by calling dismissPrivacyMaskTap on the activity held by
 * its PrivacyMaskShowListener.
 */
package norravio.android.scanner.ui.main

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class PrivacyMaskTapListener(
  private val listener: PrivacyMaskShowListener
) : View.OnClickListener {

  public override fun onClick(view: View) {
    Tracker.onClick(view)
    listener.activity.dismissPrivacyMaskTap()
  }
}
