/*
 * Wraps a function as a LiveData Observer and forwards each value to it. Equality and hash code
 * follow the wrapped function, so two adapters around the same function compare equal.
 */
package norravio.android.scanner.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function as kotlin.Function<*>
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    /**
     * Matches any Observer that is also a FunctionAdapter and has an equal delegate.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }
}
