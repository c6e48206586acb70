/*
 * On a pull-to-refresh, syncs every document currently in the fragment's adapter, passing true as
 * the presenter's first argument.
 */
package norravio.android.scanner.ui.documents

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SyncRefreshListener(private val fragment: DocumentsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.mPresenter.syncDocuments(
            true, fragment.mDocumentsAdapter.getDocuments()
        )
    }
}
