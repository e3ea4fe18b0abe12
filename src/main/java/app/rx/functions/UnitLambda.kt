/*
 * Provides a one-argument lambda that ignores its input and returns Unit, with two shared
 * instances that differ only in mode.
 */
package app.rx.functions

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UnitLambda(arity: Int, @JvmField val mode: Int) :
    Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * Both branches are empty, so every mode returns Unit.
     */
    override fun invoke(p1: Any?) = when (mode) {
        0 -> {
        }

        else -> {
        }
    }

    companion object {
        @JvmField
        val ERROR_HANDLER: UnitLambda = UnitLambda(1, 0)

        @JvmField
        val VALUE_HANDLER: UnitLambda = UnitLambda(1, 1)
    }
}
