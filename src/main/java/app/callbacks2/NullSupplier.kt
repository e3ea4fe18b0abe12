/*
 * A zero-argument function object whose every invocation returns null.
 */
package app.callbacks2

import kotlin.jvm.internal.Lambda

object NullSupplier : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }
}
