/*
 * Third shake step: moves the view down by the stored offset over 100 ms, then chains
 * ResetAnimationRunnable.
 */
package norravio.android.scanner.ui.settings

internal class ShiftDownAnimationRunnable(val owner: ShiftUpAnimationRunnable) : Runnable {
  override fun run() {
    owner.owner.view.animate().yBy(owner.offset).setDuration(100).withEndAction(
        ResetAnimationRunnable(this)
    ).start()
  }
}
