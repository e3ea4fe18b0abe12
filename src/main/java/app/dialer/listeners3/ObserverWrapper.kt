/*
 * Wraps a Kotlin function as a LiveData Observer. Equality and hash follow the wrapped function,
 * so two wrappers of one function count as the same observer.
 */
package app.dialer.listeners3

import androidx.lifecycle.Observer

class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other == null || other !is Observer<*> -> false
            other is ObserverWrapper ->
                this.function == other.function
            else ->
                false
        }
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }
}
