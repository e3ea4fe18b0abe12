package app.util.functions

import kotlin.Function1 as ValueCallback
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as ProfileSource
import kotlin.jvm.internal.FunctionReferenceImpl

object DeclaresDefaultValueRef : FunctionReferenceImpl(
    1,
    ProfileSource::class.java,
    "declaresDefaultValue",
    "declaresDefaultValue()Z",
    0
), ValueCallback<Any?, Any?> {
    /**
     * The argument must be a ProfileSource; any other value makes the cast throw.
     */
    override fun invoke(p0: Any?): Any? {
        return (p0 as ProfileSource).declaresDefaultValue()
    }
}
