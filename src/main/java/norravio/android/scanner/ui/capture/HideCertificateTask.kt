/*
 * Runnable that removes the certificate group from layout by setting it to GONE, so it takes no
 * space.
 */
package norravio.android.scanner.ui.capture

import android.view.View
import android.widget.LinearLayout

import norravio.android.scanner.R

internal class HideCertificateTask(private val activity: CaptureActivity) : Runnable {

    override fun run() {
        activity.findViewById<LinearLayout>(R.id.certificateGroup).visibility = View.GONE
    }
}
