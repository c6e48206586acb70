/*
 * Adapts a plain Kotlin function to a LiveData Observer, forwarding each value to that function.
 */
package norravio.android.scanner.ui.documentdetails

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards values to a function; equality and hash follow the wrapped function.
 */
internal class FunctionObserver<in T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Two wrappers around the same function instance compare equal, and hashCode follows the same
     * delegate, so a fresh wrapper matches an earlier one in lookups.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && (other is FunctionAdapter) && (getFunctionDelegate() == other.getFunctionDelegate())
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
