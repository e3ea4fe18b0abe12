package app.util.functions

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.jvm.internal.FunctionReferenceImpl

object DeclaresDefaultValueRef : FunctionReferenceImpl(
    1,
    ValueParameterDescriptor::class.java,
    "declaresDefaultValue",
    "declaresDefaultValue()Z",
    0
), Function1<Any?, Any?> {
    /**
     * The argument must be a ValueParameterDescriptor; any other value makes the cast throw.
     */
    override fun invoke(p0: Any?): Any? {
        return (p0 as ValueParameterDescriptor).declaresDefaultValue()
    }
}
