package app.reflect

import java.lang.reflect.AnnotatedType
import java.lang.reflect.GenericArrayType
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import kotlin.reflect.KTypeParameter

/*
 * The java.lang.reflect.Type forms that DialerHelper.toJavaType builds from a KType: a class
 * with type arguments, a type parameter, a wildcard and a generic array. Equality follows the
 * JDK's own implementations, so these compare equal to the types reflection returns.
 */

private fun typeName(type: Type): String =
    if (type is Class<*>) {
        // Arrays print as their element type followed by [] for each dimension.
        if (type.isArray) {
            var element: Class<*> = type
            var dimensions = 0
            while (element.isArray) {
                element = element.componentType!!
                dimensions++
            }
            element.name + "[]".repeat(dimensions)
        } else {
            type.name
        }
    } else {
        type.toString()
    }

/** A class with type arguments; ownerType is the declaring class for a nested class, else null. */
class ParameterizedTypeImpl(
    private val rawType: Class<*>,
    private val ownerType: Type?,
    typeArguments: List<Type>
) : ParameterizedType {
    private val typeArguments: Array<Type> = typeArguments.toTypedArray()

    override fun getRawType(): Type = rawType

    override fun getOwnerType(): Type? = ownerType

    override fun getActualTypeArguments(): Array<Type> = typeArguments.clone()

    override fun getTypeName(): String = buildString {
        // A nested class prints as Owner$Nested<...>, a top-level class by its full name.
        if (ownerType != null) {
            append(typeName(ownerType))
            append("$")
            append(rawType.simpleName)
        } else {
            append(typeName(rawType))
        }
        if (typeArguments.isNotEmpty()) {
            typeArguments.joinTo(this, ", ", "<", ">") { typeName(it) }
        }
    }

    override fun equals(other: Any?): Boolean =
        other is ParameterizedType && rawType == other.rawType && ownerType == other.ownerType &&
            typeArguments.contentEquals(other.actualTypeArguments)

    override fun hashCode(): Int =
        rawType.hashCode() xor ownerType.hashCode() xor typeArguments.contentHashCode()

    override fun toString(): String = getTypeName()
}

/** A Kotlin type parameter seen as a Java type variable; its bounds are the parameter's upper bounds. */
class TypeVariableImpl(private val typeParameter: KTypeParameter) : TypeVariable<GenericDeclaration> {
    override fun getName(): String = typeParameter.name

    override fun getGenericDeclaration(): GenericDeclaration =
        throw UnsupportedOperationException("getGenericDeclaration() is not supported for $typeParameter")

    override fun getBounds(): Array<Type> =
        typeParameter.upperBounds.map { DialerHelper.toJavaType(it, true) }.toTypedArray()

    override fun getTypeName(): String = getName()

    override fun equals(other: Any?): Boolean =
        other is TypeVariable<*> && getName() == other.name && genericDeclarationOrNull() == other.genericDeclarationOrNull()

    override fun hashCode(): Int = getName().hashCode()

    override fun toString(): String = getTypeName()

    override fun <T : Annotation?> getAnnotation(annotationClass: Class<T>): T? = null

    override fun getAnnotations(): Array<Annotation> = emptyArray()

    override fun getDeclaredAnnotations(): Array<Annotation> = emptyArray()

    /** A Kotlin type parameter carries no Java type annotations on its bounds. */
    override fun getAnnotatedBounds(): Array<AnnotatedType> = emptyArray()

    private fun TypeVariable<*>.genericDeclarationOrNull(): Any? =
        try {
            genericDeclaration
        } catch (e: UnsupportedOperationException) {
            null
        }
}

/**
 * A wildcard: `? extends upperBound` when only upperBound is given, `? super lowerBound` when
 * only lowerBound is given, and [STAR] (`?`, bounded by Object) for a star projection.
 */
class WildcardTypeImpl(private val upperBound: Type?, private val lowerBound: Type?) : WildcardType {
    override fun getUpperBounds(): Array<Type> = arrayOf(upperBound ?: Any::class.java)

    override fun getLowerBounds(): Array<Type> = if (lowerBound == null) emptyArray() else arrayOf(lowerBound)

    override fun getTypeName(): String = when {
        lowerBound != null -> "? super " + typeName(lowerBound)
        upperBound != null && upperBound != Any::class.java -> "? extends " + typeName(upperBound)
        else -> "?"
    }

    override fun equals(other: Any?): Boolean =
        other is WildcardType && upperBounds.contentEquals(other.upperBounds) &&
            lowerBounds.contentEquals(other.lowerBounds)

    override fun hashCode(): Int = upperBounds.contentHashCode() xor lowerBounds.contentHashCode()

    override fun toString(): String = getTypeName()

    companion object {
        /** The star projection `?`. */
        @JvmField
        val STAR = WildcardTypeImpl(null, null)
    }
}

/** An array whose element type is itself generic, such as List<String>[]. */
class GenericArrayTypeImpl(private val elementType: Type) : GenericArrayType {
    override fun getGenericComponentType(): Type = elementType

    override fun getTypeName(): String = typeName(elementType) + "[]"

    override fun equals(other: Any?): Boolean =
        other is GenericArrayType && elementType == other.genericComponentType

    override fun hashCode(): Int = elementType.hashCode()

    override fun toString(): String = getTypeName()
}
