/*
 * Starts a four-step shake of the view: down 8 dp, up, down, up, each over 100 ms, ending where it
 * began.
 */
package norravio.android.scanner.ui.settings

import android.view.View

internal class SettingsAnimationRunnable(val fragment: SettingsFragment, val view: View) :
    Runnable {
  override fun run() {
    val offset = fragment.dpToPx(8f)
    view.animate().yBy(offset).setDuration(100)
        .withEndAction(ShiftUpAnimationRunnable(this, offset)).start()
  }
}
