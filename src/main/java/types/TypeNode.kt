package types

// A copy of kotlin-reflect's SimpleType (types.SimpleType): the names below are its real supertypes and renderer.
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer as Renderer
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker as CallModel
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker as KotlinType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as TypeConstructorNode
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes as RcsCheckHelper

abstract class TypeNode : TypeConstructorNode(), KotlinType, CallModel {
    /**
     * Delegates to the typed copy so that subclasses only implement copyWithNullability.
     */
    override fun withNullability(nullable: Boolean): TypeConstructorNode = copyWithNullability(nullable)

    abstract fun copyWithNullability(nullable: Boolean): TypeNode
    override fun withSubstitution(substitution: RcsCheckHelper): TypeConstructorNode = copyWithSubstitution(substitution)
    abstract fun copyWithSubstitution(substitution: RcsCheckHelper): TypeNode

    /**
     * Renders annotations in brackets, then the constructor, type arguments and a trailing "?",
     * for example "[A] List<Int, String>?".
     */
    override fun toString()= buildString {
        annotations.forEach { annotation -> append("[${Renderer.defaultRenderer.renderAnnotation(annotation, null)}] ") }
        append(typeConstructor())
        if (typeArguments().isNotEmpty()) {
            typeArguments().joinTo(buffer = this, separator = ", ", prefix = "<", postfix = ">")
        }
        if (isNullable()) {
            append("?")
        }
    }
}
