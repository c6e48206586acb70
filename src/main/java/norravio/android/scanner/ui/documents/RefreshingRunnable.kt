/*
 * Posts a refresh state to the fragment's swipe-to-refresh layout as a Runnable, so it can run
 * from the view queue.
 */
package norravio.android.scanner.ui.documents

internal class RefreshingRunnable
  (private val fragment: DocumentsFragment, private val refreshing: Boolean) : Runnable {
  override fun run() {
    fragment.swipeRefreshLayout.setRefreshing(refreshing)
  }
}
