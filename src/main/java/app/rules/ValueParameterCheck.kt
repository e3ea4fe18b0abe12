/*
 * Checks how many value parameters a function descriptor has, with kind choosing the rule.
 */
package app.rules

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

class ValueParameterCheck(message: String,
                          @JvmField val kind: Int) : ParameterCheck(message, 1) {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // Kind 0 requires no parameters. Any other kind, such as 1 or 5, requires exactly one
        // parameter.
        return when (kind) {
            0 -> functionDescriptor.valueParameters().isEmpty()
            else -> functionDescriptor.valueParameters().size == 1
        }
    }

    companion object {

        @JvmField
        val noValueParameters = ValueParameterCheck("must have no value parameters", 0)
        @JvmField
        val singleValueParameter = ValueParameterCheck("must have a single value parameter", 1)
    }
}
