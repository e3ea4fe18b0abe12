package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as ParameterOwner
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl as ParameterDescriptorBase
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeProjection

class ValueParameterImpl(
    containingDeclaration: CallableDescriptor,
    original: ParameterDescriptorBase?,
    index: Int,
    annotations: Annotations,
    name: Name,
    outType: TypeProjection,
    declaresDefaultValue: Boolean,
    isCrossinline: Boolean,
    isNoinline: Boolean,
    varargElementType: TypeProjection?,
    source: SourceElement,
    defaultValueFactory: () -> Any?
) : ParameterDescriptorBase(
    containingDeclaration, original, index, annotations, name, outType,
    declaresDefaultValue, isCrossinline, isNoinline, varargElementType, source
) {
    /**
     * The factory runs at most once, on first read of value.
     */
    val defaultValue = lazy(defaultValueFactory)

    override fun copy(
        newOwner: ParameterOwner,
        newName: Name,
        index: Int
    ): ParameterDescriptorBase = ValueParameterImpl(
        newOwner, null, index, annotations, newName, type, declaresDefaultValue(),
        isCrossinline, isNoinline,
        varargElementType, SourceElement.NO_SOURCE,
        { defaultValue.value }
    )
}
