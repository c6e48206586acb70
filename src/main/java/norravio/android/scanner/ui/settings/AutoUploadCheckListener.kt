/*
 * On each toggle, logs it with Tracker, sets the auto-upload switch's start icon to match and
 * stores the choice through the presenter's setAutoUpload.
 */
package norravio.android.scanner.ui.settings

import android.widget.CompoundButton
import android.widget.Switch

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.R

internal class AutoUploadCheckListener(val fragment: SettingsFragment, val switchView: Switch) :
    CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    Tracker.onCheckedChanged(buttonView, isChecked)
    // A checked switch shows the selected auto-upload icon and an unchecked one the normal icon.
    // The zeros clear the other three drawable positions.
    switchView.setCompoundDrawablesRelativeWithIntrinsicBounds(
        if (isChecked) R.drawable.icon_auto_upload_selected else R.drawable.icon_auto_upload_normal,
        0, 0, 0
    )
    fragment.mPresenter.setAutoUpload(isChecked)
  }
}
