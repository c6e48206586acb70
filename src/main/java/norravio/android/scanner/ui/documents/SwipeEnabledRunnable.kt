/*
 * Runnable that enables or disables swipe-to-refresh on the fragment, so the change can be posted
 * to the view queue.
 */
package norravio.android.scanner.ui.documents

internal class SwipeEnabledRunnable
internal constructor(private val fragment: DocumentsFragment,
                                       private val enabled: Boolean) : Runnable {
  override fun run() {
    fragment.swipeRefreshLayout.setEnabled(enabled)
  }
}
