/*
 * A lambda that yields Boolean.TRUE whatever its kind. The two shared instances back the
 * hapticFlag and hapticFlagAlt lazies in HapticDataSource.
 */
package app.haptic

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ConstantTrueSupplier(
    arity: Int,
    private val kind: Int
) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> java.lang.Boolean.TRUE
        else -> java.lang.Boolean.TRUE
    }

    companion object {
        @JvmField
        val truthy = ConstantTrueSupplier(0, 0)
        @JvmField
        val truthyAlt = ConstantTrueSupplier(0, 1)
    }
}
