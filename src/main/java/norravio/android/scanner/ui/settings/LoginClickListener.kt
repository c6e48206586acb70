/*
 * Logs the click with Tracker, then asks the settings fragment to show its login UI.
 */
package norravio.android.scanner.ui.settings

import android.view.View

import com.bytedance.applog.tracker.Tracker

internal class LoginClickListener(val fragment: SettingsFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    Tracker.onClick(view)
    fragment.showLoginUi()
  }
}
