/*
 * A value parameter descriptor that carries a lazily computed default value alongside the standard
 * descriptor data. Copies share the same computed default.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ValueParameterImpl(
    containingDeclaration: CallableDescriptor,
    original: ValueParameterDescriptorImpl?,
    index: Int,
    annotations: Annotations,
    name: Name,
    outType: KotlinType,
    declaresDefaultValue: Boolean,
    isCrossinline: Boolean,
    isNoinline: Boolean,
    varargElementType: KotlinType?,
    source: SourceElement,
    defaultValueFactory: () -> Any?
) : ValueParameterDescriptorImpl(
    containingDeclaration, original, index, annotations, name, outType,
    declaresDefaultValue, isCrossinline, isNoinline, varargElementType, source
) {
    /**
     * Runs defaultValueFactory at most once, on the first read of value. Kotlin's lazy is
     * synchronized by default, so concurrent first reads still compute it once.
     */
    val defaultValue = lazy(defaultValueFactory)

    /**
     * Copies the parameter to a new owner, name and index, with no original and no source. The
     * copy's factory reads this parameter's lazy default, so both descriptors resolve to one
     * computed value.
     */
    override fun copy(
        newOwner: CallableDescriptor,
        newName: Name,
        index: Int
    ): ValueParameterDescriptorImpl = ValueParameterImpl(
        newOwner, null, index, annotations, newName, type, declaresDefaultValue(),
        isCrossinline, isNoinline,
        varargElementType, SourceElement.NO_SOURCE,
        { defaultValue.value }
    )
}
