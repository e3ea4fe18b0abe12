/*
 * Base for simple types whose nullability and substitution changes are delegated to abstract copy
 * methods returning TypeNode, so subclasses keep the narrower type.
 */
package types

// A copy of kotlin-reflect's SimpleType (types.SimpleType): the names below are its real supertypes and renderer.
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes

abstract class TypeNode : UnwrappedType(), SimpleTypeMarker, TypeArgumentListMarker {
    override fun withNullability(nullable: Boolean): UnwrappedType = copyWithNullability(nullable)

    abstract fun copyWithNullability(nullable: Boolean): TypeNode
    override fun withSubstitution(substitution: TypeAttributes): UnwrappedType = copyWithSubstitution(substitution)
    abstract fun copyWithSubstitution(substitution: TypeAttributes): TypeNode

    /**
     * Renders each annotation in brackets followed by a space, then the type constructor, any type
     * arguments in angle brackets separated by commas, and a trailing ? when nullable; empty
     * argument lists print nothing.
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
