/*
 * Logs the click with Tracker, then hands logout to the settings fragment's presenter.
 */
package norravio.android.scanner.ui.settings

import android.view.View

import com.bytedance.applog.tracker.Tracker

internal class LogoutClickListener(val fragment: SettingsFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    Tracker.onClick(view)
    fragment.mPresenter.logout()
  }
}
