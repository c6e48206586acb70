/*
 * Runnable that smoothly scrolls the fragment's document list back to its first position.
 */
package norravio.android.scanner.ui.documents

internal class ScrollToTopRunnable
  (private val fragment: DocumentsFragment) : Runnable {
  override fun run() {
    fragment.recyclerView.smoothScrollToPosition(0)
  }
}
