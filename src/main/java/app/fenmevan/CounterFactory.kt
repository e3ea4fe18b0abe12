/*
 * Supplies a new AtomicInteger starting at zero on every invoke; INSTANCE is the shared
 * no-argument supplier.
 */
package app.fenmevan

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Lambda

class CounterFactory(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any {
        return AtomicInteger(0)
    }

    companion object {

        @JvmField
        val INSTANCE = CounterFactory(0)
    }
}
