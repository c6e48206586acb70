/*
 * Wraps a (Any?) -> Unit function as a LiveData Observer and passes each changed value straight to
 * it. Equality and hash code follow the wrapped function, so two adapters built around the same
 * function are equal and hash alike.
 */
package norravio.android.scanner.ui.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 桥接 (function) -> Unit 与 Observer
 */
internal class ObserverFunctionAdapter(
 private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(data: Any?) {
        function(data)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any other observer that also exposes a function delegate is compared by that delegate,
        // whatever its class.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
