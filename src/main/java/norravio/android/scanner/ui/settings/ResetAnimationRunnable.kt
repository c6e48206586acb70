/*
 * Last step of the shake: moves the view up by the offset over 100 ms, so the four steps net to
 * zero.
 */
package norravio.android.scanner.ui.settings

internal class ResetAnimationRunnable(val owner: ShiftDownAnimationRunnable) : Runnable {
  override fun run() {
    owner.owner.owner.view.animate().yBy(-owner.owner.offset).setDuration(100).start()
  }
}
