/*
 * Delivers each Event's content to the callback at most once; events already handled are ignored.
 */
package norravio.android.scanner.ui.main

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        event.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
