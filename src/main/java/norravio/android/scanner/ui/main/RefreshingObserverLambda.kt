/*
 * Mirrors a refreshing flag onto the fragment's swipe-refresh indicator.
 */
package norravio.android.scanner.ui.main

internal class RefreshingObserverLambda(
    private val fragment: MainFragment
) :
    (Boolean) -> Unit {
    override fun invoke(isRefreshing: Boolean) {
        fragment.binding.refresh.isRefreshing = isRefreshing
    }

}
