/*
 * A zero-argument function object whose invoke always returns null, shared through a single static
 * instance.
 */
package app.nulls

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class NullInvoker(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullInvoker(0)
    }
}
