/*
 * Wraps a plain function as a LiveData Observer so that each change is forwarded to it. Two
 * adapters around the same function compare equal and hash alike.
 */
package norravio.android.scanner.ui.editpolygon

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
        private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Equality only holds against another Observer that also exposes a function delegate,
     * comparing the wrapped functions.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
