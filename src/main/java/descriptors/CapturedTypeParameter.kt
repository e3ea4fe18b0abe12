package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

/**
 * A type parameter of an enclosing declaration as seen from an inner or local classifier
 * (SharedUtils.getAllTypeParameters): it acts as the original parameter, but belongs to the
 * classifier and is numbered after the classifier's own declared parameters.
 */
class CapturedTypeParameter(
    private val originalDescriptor: TypeParameterDescriptor,
    private val declarationDescriptor: DeclarationDescriptor,
    private val declaredTypeParametersCount: Int
) : TypeParameterDescriptor by originalDescriptor {

    override fun isCapturedFromOuterDeclaration(): Boolean = true

    override fun getOriginal(): TypeParameterDescriptor = originalDescriptor.original

    override fun getContainingDeclaration(): DeclarationDescriptor = declarationDescriptor

    override fun getIndex(): Int = declaredTypeParametersCount + originalDescriptor.index

    override fun toString(): String = originalDescriptor.toString() + "[inner-copy]"
}
