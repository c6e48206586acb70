/*
 * Click handler for options in the certificate group that selects them radio-button style and
 * switches the activity to the household scenario.
 */
package norravio.android.scanner.ui.capture

import android.view.View
import android.widget.LinearLayout

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.R

internal class CertificateSelectClickListener(private val activity: CaptureActivity) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        Tracker.onClick(v)
        val certificateGroup = activity.findViewById<LinearLayout>(R.id.certificateGroup)
        activity.selectLikeRadioButton(v, certificateGroup)
        // This is read after selectLikeRadioButton runs, so only a click that leaves the view
        // selected hides the group and changes the scenario.
        if (v.isSelected) {
            activity.setCertificateVisible(false)
            activity.currentScenario = ScenarioType.HOUSEHOLD
            activity.limit = activity.currentScenario.limit
        }
    }
}
