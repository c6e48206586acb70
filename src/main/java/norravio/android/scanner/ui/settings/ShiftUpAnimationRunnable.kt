/*
 * Second shake step: moves the view back up by offset over 100 ms, then chains
 * ShiftDownAnimationRunnable, which reads the offset from here.
 */
package norravio.android.scanner.ui.settings

internal class ShiftUpAnimationRunnable(val owner: SettingsAnimationRunnable, val offset: Float) :
    Runnable {
  override fun run() {
    owner.view.animate().yBy(-offset).setDuration(100)
        .withEndAction(ShiftDownAnimationRunnable(this)).start()
  }
}
