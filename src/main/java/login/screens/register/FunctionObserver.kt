/*
 * Adapts a lambda to a LiveData Observer, passing each changed value to it.
 */
package login.screens.register

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter
{
    override fun getFunctionDelegate(): Function<*> = function
    // Equality and hash follow the wrapped function, so two wrappers of one lambda count as the
    // same observer.
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
    override fun onChanged(value: T) = function(value)
}
