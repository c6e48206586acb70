package norravio.android.scanner.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observes changes to LiveData and invokes a function with the new value when it changes.
 *
 * @param function The function to invoke with the new value.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
  FunctionAdapter {
  /**
   * Compares this object with the specified object for equality.
   *
   * @param other The object to compare with.
   * @return `true` if the other object is also an observer adapting a function with an equal functionDelegate, or `false` otherwise.
   */
  override fun equals(other: Any?): Boolean {
    if (other is Observer<*> && other is FunctionAdapter)
      return functionDelegate == other.functionDelegate
    return false
  }

  /**
   * Returns a hash code for this function adapter, based on that function's `hashCode()`.
   *
   * @return the hash code value for this function adapter.
   */
  override fun hashCode(): Int = functionDelegate.hashCode()
  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Calls this function with the provided value as an argument, which may be null.
   *
   * @param t the data to pass to the function, or null if no value is provided.
   */
  override fun onChanged(t: Any?) {
    function.invoke(t)
  }
}
