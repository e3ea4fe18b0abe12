package app.ui4

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import app.dispatch2.b0_2

/**
 * Adapts a function to [Observer]; equality and hash code are those of the
 * wrapped function, so the same function is recognized as the same observer.
 */
internal class ObserverFunctionWrapper(private val kind: Int, private val delegate: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
    /**
     * Kind 0 casts the delegate to b0_2, so a delegate of another type throws here and in the
     * other members.
     */
    override fun getFunctionDelegate(): Function1<Any?, Any?> {
        return when (kind) {
            0 -> delegate as b0_2
            else -> delegate
        }
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (delegate as b0_2).invoke(value)
            else -> delegate.invoke(value)
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate compares equal. A fresh
     * wrapper of the same function therefore matches an already registered one.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> other is Observer<*> && other is FunctionAdapter && (delegate as b0_2) == other.getFunctionDelegate()
            else -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            0 -> (delegate as b0_2).hashCode()
            else -> delegate.hashCode()
        }
    }
}
